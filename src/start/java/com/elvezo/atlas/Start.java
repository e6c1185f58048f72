/*
 * Runs the app through its own screens. Each activity is built and set up, then the main looper
 * advances in 100 ms steps until the app starts another activity or about five seconds pass, and
 * the screen's visible texts are printed. The loop ends at the first screen that starts nothing,
 * and the backend is then stopped.
 */
package com.elvezo.atlas;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvezo.atlas.activity.SplashMainActivity;
import com.elvezo.atlas.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the backend stand-in on 127.0.0.1, the app's server setting pointed at it,
 * then SplashMainActivity under Robolectric (the host). The app follows its own navigation; this
 * only starts each activity it asks for and prints every screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start();
        // Set before the first activity is built, so requests made from then on go to the backend
        // started above.
        System.setProperty("atlas.server", backend.url());
        Application app = RuntimeEnvironment.getApplication();
        // GPS is reported as on, so GPSTracker.canGetLocation returns true.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent next = new Intent(app, SplashMainActivity.class);
        while (next != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Cleared before polling, so the loop ends when the screen just built starts nothing
            // within the wait.
            next = null;
            // Up to 50 rounds, each a real 100 ms sleep for network threads plus 100 ms of looper
            // time for posted callbacks: about 5 seconds per screen.
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            // Printed after the wait, so the output shows the screen as it was when it handed over
            // or timed out.
            print(activity);
        }
        backend.stop();
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is read, and only while it is showing, so dismissed loading
        // dialogs add nothing.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped together with everything under them.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText contributes its hint instead, so input fields still appear in the
            // output.
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
