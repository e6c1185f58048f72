/*
 * Interpolates map positions along the great circle between two points, for a fraction from 0
 * (start) to 1 (end). Spherical measures the central angle with the haversine formula, weights the
 * two points' 3D unit vectors by slerp coefficients, and converts the sum back to latitude and
 * longitude in degrees.
 */
package com.elvezo.atlas.helper;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    class Spherical implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = toRadians(from.latitude);
            double fromLng = toRadians(from.longitude);
            double toLat = toRadians(to.latitude);
            double toLng = toRadians(to.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);


            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = sin(angle);
            // Coincident or antipodal points give a sin(angle) near zero, and the weights divide
            // by it, so the start point is returned instead.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Fraction 0 gives a=1 and b=0, the start point; fraction 0.5 gives equal weights of
            // sin(angle/2)/sin(angle), the midpoint.
            double a = sin((1 - fraction) * angle) / sinAngle;
            double b = sin(fraction * angle) / sinAngle;


            double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
            double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
            double z = a * sin(fromLat) + b * sin(toLat);


            // Latitude comes from z against the distance from the polar axis, and longitude from y
            // over x, which keeps it within -180 to 180 degrees.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        /**
         * Takes both points in radians and returns the central angle between them in radians.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2) +
                    cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
}
