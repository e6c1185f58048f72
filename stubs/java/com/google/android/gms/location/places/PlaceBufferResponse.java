// Stand-in for Google Play services' PlaceBufferResponse: the places found by
// GeoDataClient.getPlaceById.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class PlaceBufferResponse extends DataBuffer<Place> {
    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
