/*
 * Checks where the splash screen leads and what it stores on the way, using SharedPref and the
 * backend's seed user. Without a session it opens login; with a valid session it loads points,
 * information and the active promo, then opens the map. A refused token stores nothing but still
 * reaches the map. The other tests use Robolectric shadows to switch the network or the location
 * providers off, or to take the splash through the lifecycle, and check that the dialogs, the
 * settings intent and the single login start follow.
 */
package com.elvezo.atlas;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.elvezo.atlas.activity.LoginActivity;
import com.elvezo.atlas.activity.SplashMainActivity;
import com.elvezo.atlas.helper.SharedPref;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void splashOpensLoginWhenNotLoggedIn() {
        start(SplashMainActivity.class);
        Intent[] next = new Intent[1];
        waitForStart(LoginActivity.class, next);
        assertEquals("0", new SharedPref(app).getPoin());
    }

    @Test
    public void splashLoadsInfoAndOpensMapWhenLoggedIn() {
        // A session for seed user "1" with a token the backend accepts.
        SharedPref s = session("token-budi-1");
        start(SplashMainActivity.class);
        waitForStart(MapsActivity.class, new Intent[1]);
        // The seed user's points, the telephone and the active promo D1 worth "2000" all come from
        // one information reply.
        assertEquals("150", s.getPoin());
        assertEquals("022-1234567", s.getInfo().information.telephone);
        assertEquals("D1", s.getPromoPromoAktif().id);
        assertEquals("2000", s.getPromoPromoAktif().value);
    }

    /** The server refuses a wrong token (success 0): nothing is stored, the splash still moves on. */
    @Test
    public void splashMovesOnWhenInfoIsRefused() {
        // The token does not match user 1's, so the information request is answered with success
        // 0.
        SharedPref s = session("salah");
        start(SplashMainActivity.class);
        waitForStart(MapsActivity.class, new Intent[1]);
        // Points stay at the default "0", and info and promo stay null, because nothing from the
        // refused reply is saved.
        assertEquals("0", s.getPoin());
        assertNull(s.getInfo());
        assertNull(s.getPromoPromoAktif());
    }

    @Test
    public void noNetworkShowsDialogAndRetryGoesOn() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The live network is kept aside so it can be put back before retrying.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        start(SplashMainActivity.class);
        waitFor(() -> dialogTexts().contains("Tidak ada koneksi internet"));
        // Restoring the connection before pressing retry is what lets the second check pass and
        // the splash go on to login.
        shadowOf(cm).setActiveNetworkInfo(connected);
        clickInDialog("Coba Lagi");
        waitForStart(LoginActivity.class, new Intent[1]);
    }

    @Test
    public void locationOffShowsSettingsAlert() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both the GPS and the network provider are off, so no location source is left on.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // launch keeps the controller, so the activity can later be taken through a return from
        // the settings screen.
        ActivityController<SplashMainActivity> splash = launch(SplashMainActivity.class,
                new Intent(app, SplashMainActivity.class));
        waitFor(() -> dialogTexts().contains("GPS tidak aktif"));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click's work finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        // Back from the settings with location on: the splash goes on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only GPS is turned back on, and it is enough: after restart and resume the splash
        // rechecks and goes on to login.
        splash.pause().stop().restart().start().resume();
        waitForStart(LoginActivity.class, new Intent[1]);
        assertTrue(splash.get().isFinishing());
    }

    /** Leaving the splash and coming back while its info request is pending opens the login screen once. */
    @Test
    public void returningToSplashOpensLoginOnce() {
        // Leaves and comes back at once, while the first information request is still pending.
        launch(SplashMainActivity.class, new Intent(app, SplashMainActivity.class)).pause().stop().restart().start().resume();
        waitForStart(LoginActivity.class, new Intent[1]);
        // Three more seconds of main-looper time give a late second login start the chance to
        // appear, so its absence counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());
    }

    /** SharedPref with the login flag and the seed user's id and this token. */
    private SharedPref session(String token) {
        SharedPref s = new SharedPref(app);
        s.setBoolean("login", true);
        s.setString("id_user", "1");
        s.setString("session", token);
        return s;
    }
}
