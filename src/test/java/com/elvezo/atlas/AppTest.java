/*
 * Base class for the Robolectric app tests. The backend starts once and is reset before each test,
 * along with the geocoder's addresses, the granted permissions and the GPS provider. loggedIn
 * writes the same SharedPref keys that LoginActivity writes, plus the info, points and active
 * promo. Tests launch activities, advance the main looper with waitFor until a result appears, and
 * read screens and dialogs by their visible text.
 */
package com.elvezo.atlas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.backend.Backend;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.PromoAktif;
import com.elvezo.atlas.model.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the backend stand-in on 127.0.0.1 with fresh data, location on, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so subclasses share one backend, and the null check in startBackend stops a second
     * start.
     */
    protected static Backend backend;
    protected Application app;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("atlas.server", backend.url());
        }
    }

    @Before
    public void freshState() {
        // Resetting server data and GeoShadow.addresses before each test keeps one test's data out
        // of the next.
        backend.reset();
        GeoShadow.addresses.clear();
        app = RuntimeEnvironment.getApplication();
        // Location and camera permissions are granted up front, so the app's permission checks
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** SharedPref as LoginActivity leaves it for the seed user (telp 081234567890). */
    protected SharedPref loggedIn() throws Exception {
        SharedPref s = new SharedPref(app);
        // The first user in the backend state is the seed user, and its id and token become the
        // session as a login response would supply them.
        User user = new Gson().fromJson(backend.state().getAsJsonArray("users").get(0), User.class);
        s.setUser(user);
        s.setBoolean("login", true);
        s.setString("session", user.token);
        s.setString("id_user", user.id);
        s.setString("nama", user.nama);
        // Uses a blocking execute(), because this runs on the test thread before any activity
        // exists.
        Info info = ApiConfig.getInstanceRetrofit().getInfo(user.id, user.token).execute().body();
        // The points string is stored under "poin" and the whole Info through setInfo.
        s.setString("poin", info.information.point);
        s.setInfo(info);
        // A PromoAktif is written only when the discount is active.
        if (info.discount.status) {
            PromoAktif promo = new PromoAktif();
            promo.id = info.discount.id;
            promo.value = info.discount.value1;
            s.setPromoAktif(promo);
        }
        return s;
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return launch(type, new Intent(app, type)).get();
    }

    /** Runs the main looper (and lets the network answer) until the condition holds, at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        // 500 rounds of 50 ms looper time plus a 20 ms real sleep: 25 s of looper time and at
        // least 10 s of wall time before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after idling, so callbacks posted by network threads get to
            // run first. A condition that already holds still costs one 50 ms idle.
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep gives background network threads time to answer, and an
                // interruption fails the test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected Intent nextStarted() {
        // Each call consumes the next queued start, so a given started intent is returned only
        // once.
        return shadowOf(app).getNextStartedActivity();
    }

    protected void waitForStart(Class<? extends Activity> type, Intent[] into) {
        waitFor(() -> {
            Intent i = nextStarted();
            // Starts of other activities are consumed and dropped while waiting. The match goes
            // into into[0] because a lambda cannot assign a local variable.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                into[0] = i;
                return true;
            }
            return false;
        });
    }

    protected static Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy, wall time and elapsed-realtime stamp are all set, so the fix is complete for
        // code that checks any of them.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The visible texts under a view, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (!view.isShown()) return;
        // Empty texts are skipped, and every text is followed by " | ", including the last.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            b.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), b);
        }
    }

    /** The shown view under root whose text is exactly the given one, or null. */
    protected static View withText(View view, String text) {
        if (!view.isShown()) return null;
        // contentEquals compares characters against any CharSequence, so styled text still
        // matches. Hidden views never match, and the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest dialog, if it is showing. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so callers get null once it has closed.
        return d != null && d.isShowing() ? d : null;
    }

    protected static String dialogTexts() {
        Dialog d = dialog();
        // Returns "" when no dialog is showing, which keeps failure messages readable.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** Clicks the button with this text in the latest showing dialog. */
    protected static void clickInDialog(String text) {
        // dialog() is null when nothing is showing, so this must be called only while a dialog is
        // up.
        View v = withText(dialog().getWindow().getDecorView(), text);
        if (v == null) fail("no \"" + text + "\" in " + dialogTexts());
        v.performClick();
    }
}
