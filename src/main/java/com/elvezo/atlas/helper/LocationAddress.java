/*
 * Reverse-geocodes a coordinate on a new background thread and reports to the caller's Handler
 * with a Message whose what is 1. The bundle key alamat holds a short place name: the text before
 * the first comma of the first address line, otherwise the thoroughfare, otherwise a fixed
 * not-found text. The key alamat_2 holds the full address line, which may be null. The finally
 * block posts the message whether geocoding succeeded, found nothing or threw.
 */
package com.elvezo.atlas.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * Returns at once; the handler receives the outcome later, on its own looper's thread.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                String addressLine = null;

                List<Address> list = null;
                try {
                    // Asks for at most one result; this lookup blocks, which is why it runs off
                    // the calling thread.
                    list = geocoder.getFromLocation(latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        // sending back the first address line and its part before the first comma
                        addressLine = address.getAddressLine(0);
                        // result keeps only the text before the first comma. Without an address
                        // line or a comma the thoroughfare is used, which can be null and then also
                        // yields the fallback.
                        int indexKoma = addressLine == null ? -1 : addressLine.indexOf(",");
                        // For example, "A, B, C" gives "A".
                        if (indexKoma != -1) {
                            result = addressLine.substring(0, indexKoma);
                        } else {
                            result = address.getThoroughfare();
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    // Both branches set what to 1, so a receiver tells found from not-found only
                    // by whether alamat holds the fallback text.
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("alamat", result);
                        bundle.putString("alamat_2", addressLine);
                        msg.setData(bundle);
                    } else {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("alamat", "Nama Lokasi tidak di temukan");
                        // result is always null in this branch, so address is stored as null.
                        bundle.putString("address", result);
                        bundle.putString("alamat_2", addressLine);
                        msg.setData(bundle);
                    }
                    msg.sendToTarget();
                }

            }
        };
        thread.start();
    }
}
