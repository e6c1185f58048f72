// Stand-in for the Directions library's DirectionRequest: instead of asking the Directions web
// service, it computes one route straight along the great circle from origin to destination. The
// distance text is in Indonesian form, whole metres under 1 km ("850 m"), else one decimal in km
// ("12,5 km", "1.234,5 km");
// the duration text comes from an average city driving speed of 30 km/h ("25 menit",
// "1 jam 5 menit", at least 1 menit); the bounds are the corners spanned by the two points, and the
// direction points are the two points. A straight line crosses no toll road and has no
// alternative, so avoid and alternativeRoute change nothing; the travel mode, language, key and
// waypoint order do not change the computation either. The answer (status "OK", the raw body
// being the route as JSON) is delivered on the main thread, as the real request answers
// asynchronously.
package com.akexorcist.googledirection.request;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Bound;
import com.akexorcist.googledirection.model.Coordination;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;

public class DirectionRequest {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double CITY_SPEED_KMH = 30;

    private LatLng origin;
    private LatLng destination;

    public DirectionRequest from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public DirectionRequest to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public DirectionRequest transportMode(String transportMode) {
        return this;
    }

    public DirectionRequest language(String language) {
        return this;
    }

    public DirectionRequest optimizeWaypoints(boolean optimize) {
        return this;
    }

    public DirectionRequest avoid(String avoid) {
        return this;
    }

    public DirectionRequest alternativeRoute(boolean alternative) {
        return this;
    }

    public void execute(final DirectionCallback callback) {
        double meters = distanceMeters(origin, destination);

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        String distanceText = meters < 1000 ? Math.round(meters) + " m"
                : new DecimalFormat("#,##0.0", symbols).format(meters / 1000) + " km";

        int minutes = Math.max(1, (int) Math.round(meters / 1000 / CITY_SPEED_KMH * 60));
        String durationText = minutes < 60 ? minutes + " menit"
                : (minutes / 60) + " jam" + (minutes % 60 > 0 ? " " + (minutes % 60) + " menit" : "");

        ArrayList<LatLng> points = new ArrayList<>();
        points.add(origin);
        points.add(destination);
        Bound bound = new Bound(
                new Coordination(new LatLng(Math.max(origin.latitude, destination.latitude),
                        Math.max(origin.longitude, destination.longitude))),
                new Coordination(new LatLng(Math.min(origin.latitude, destination.latitude),
                        Math.min(origin.longitude, destination.longitude))));
        Leg leg = new Leg(new Info(distanceText), new Info(durationText), points);
        Route route = new Route(bound, Collections.singletonList(leg));
        final Direction direction = new Direction("OK", Collections.singletonList(route), null);
        final String rawBody = new Gson().toJson(direction);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDirectionSuccess(direction, rawBody);
            }
        });
    }

    // Haversine distance on a sphere of the earth's mean radius.
    private static double distanceMeters(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
