// Stand-in for the Directions library's Leg: distance, duration and the points along it.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Leg {
    private final Info distance;
    private final Info duration;
    private final ArrayList<LatLng> directionPoint;

    public Leg(Info distance, Info duration, ArrayList<LatLng> directionPoint) {
        this.distance = distance;
        this.duration = duration;
        this.directionPoint = directionPoint;
    }

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    /**
     * This stub returns the list handed to its constructor, while the library's Leg builds the
     * points from its steps' encoded polylines.
     */
    public ArrayList<LatLng> getDirectionPoint() {
        return directionPoint;
    }
}
