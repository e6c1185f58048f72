// Stand-in for GeoFire: stores a key's position under its database reference, as {"l": [lat, lng]}
// at <reference>/<key>, then calls the completion listener on the main thread without an error, as
// the real one does once the database has taken the write.
package com.firebase.geofire;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GeoFire {

    public interface CompletionListener {
        void onComplete(String key, DatabaseError error);
    }

    private final DatabaseReference databaseReference;

    public GeoFire(DatabaseReference databaseReference) {
        this.databaseReference = databaseReference;
    }

    public void setLocation(final String key, GeoLocation location, final CompletionListener completionListener) {
        Map<String, Object> value = new HashMap<>();
        value.put("l", Arrays.asList(location.latitude, location.longitude));
        databaseReference.child(key).setValue(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionListener.onComplete(key, null);
            }
        });
    }
}
