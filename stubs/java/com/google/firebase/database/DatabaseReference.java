// Stand-in for Firebase Realtime Database's DatabaseReference: a "/"-separated path in the
// in-memory tree; setValue stores a value there (null removes it), making the maps on the way.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * Returns nothing and stores the object itself, where Firebase returns a Task<Void> and turns
     * a bean into a map of its properties.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = keys.get(keys.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.put(last, value);
            }
        }
    }
}
