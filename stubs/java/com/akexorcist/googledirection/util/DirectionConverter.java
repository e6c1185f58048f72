// Stand-in for the Directions library's DirectionConverter: turns route points into the options of
// a map polyline, the width given in dp.
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class DirectionConverter {

    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> locationList,
                                                 int width, int color) {
        return new PolylineOptions()
                .addAll(locationList)
                .width(width * context.getResources().getDisplayMetrics().density)
                .color(color);
    }
}
