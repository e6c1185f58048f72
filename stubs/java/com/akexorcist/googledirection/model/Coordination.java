// Stand-in for the Directions library's Coordination: one position.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

public class Coordination {
    private final LatLng coordination;

    public Coordination(LatLng coordination) {
        this.coordination = coordination;
    }

    public LatLng getCoordination() {
        return coordination;
    }
}
