// Stand-in for Google Play services' Marker: a marker on a GoogleMap, made from its options; remove()
// takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> mapMarkers;

    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.options = options;
        this.mapMarkers = mapMarkers;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
