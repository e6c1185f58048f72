// Stand-in for Google Play services' location Places: gives the GeoDataClient, which hands place
// searches on to Android's Geocoder.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {

    public static GeoDataClient getGeoDataClient(Context context, PlacesOptions options) {
        return new GeoDataClient(context);
    }
}
