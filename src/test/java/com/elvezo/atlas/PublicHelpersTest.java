/*
 * Covers three helpers: ApiConnection's report through its callback, the retry button of
 * SweetAlert's failure dialog, and LatLngInterpolator.Spherical along a great circle.
 */
package com.elvezo.atlas;

import android.app.Activity;

import com.elvezo.atlas.app.ApiConnection;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.LatLngInterpolator;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PublicHelpersTest extends AppTest {
    @Test
    public void apiConnectionReportsTheLargerValueOnce() throws Exception {
        loggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The constructor alone starts the requests; the callback receives the report string.
        new ApiConnection(activity, results::add);
        waitFor(() -> !results.isEmpty());
        // A later connection answers after both requests of the first one: no second report by then.
        List<String> later = new ArrayList<>();
        new ApiConnection(activity, later::add);
        waitFor(() -> !later.isEmpty());
        assertEquals(1, results.size());
        // The report names which of the two values, 1 or 2, was larger, and gives that value,
        // which must lie from 20 to 180.
        Matcher m = Pattern.compile("Info [12] lebih besar (\\d+)").matcher(results.get(0));
        assertTrue(results.get(0), m.matches());
        int n = Integer.parseInt(m.group(1));
        assertTrue(results.get(0), n >= 20 && n <= 180);
    }

    /** The failure dialog's retry button runs the stored retry and closes the dialog. */
    @Test
    public void failureRetryRunsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> runs = new ArrayList<>();
        // The retry is a lambda that records a run and returns null as its result.
        SweetAlert.onFailure(activity, "timeout", () -> {
            runs.add("retry");
            return null;
        });
        clickInDialog("Coba Lagi");
        assertEquals(1, runs.size());
        assertNull(dialog());
    }

    @Test
    public void sphericalFollowsTheGreatCircle() {
        // For the off-equator check, the two points at 45° north as unit vectors sum to (0.707,
        // 0.707, 1.414); that sum's latitude is atan(1.414 / 1) ≈ 54.7356°, at longitude 45.
        LatLngInterpolator i = new LatLngInterpolator.Spherical();
        LatLng from = new LatLng(0, 10), to = new LatLng(0, 100);
        // Fractions 0 and 1 give the end points, and half-way along the equator is the plain
        // average, longitude 55.
        assertNear(from, i.interpolate(0f, from, to));
        assertNear(to, i.interpolate(1f, from, to));
        assertNear(new LatLng(0, 55), i.interpolate(0.5f, from, to));
        // Off the equator the arc bends towards the pole: not the plain average of the coordinates.
        assertNear(new LatLng(54.7356, 45), i.interpolate(0.5f, new LatLng(45, 0), new LatLng(45, 90)));
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        // Coordinates may differ by up to 0.001 degrees.
        assertEquals(expected.latitude, actual.latitude, 1e-3);
        assertEquals(expected.longitude, actual.longitude, 1e-3);
    }
}
