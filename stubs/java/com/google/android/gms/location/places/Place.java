// Stand-in for Google Play services' Place: a found place's name, address and position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A constructible class here; Play services declares Place as an interface.
 */
public class Place {
    public static final int TYPE_COUNTRY = 1005;

    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
