// Stand-in for the Places SDK's Places: initialize keeps the API key, isInitialized tells whether
// that has happened.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
