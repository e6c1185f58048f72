// Stand-in for Google Play services' CameraUpdate: a camera move, to a position and zoom or to the
// middle of bounds (the zoom then stays, as no view size is known here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (bounds != null) {
            return new CameraPosition(new LatLng(
                    (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2), current.zoom);
        }
        return new CameraPosition(target, zoom);
    }
}
