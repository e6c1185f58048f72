/*
 * Drives the about and profile tabs of MapsActivity, EditProfileActivity and two plain screens
 * under Robolectric, against a backend whose JSON state each test reads or edits. A test logs in,
 * opens a tab through the bottom navigation and clicks views. It then takes each intent the app
 * started with nextStarted() and either checks it or launches its activity. Results are checked on
 * both sides: the user stored by SharedPref and the first record in the backend's users array.
 * Saving and photo upload answer later, so those checks wait with waitFor.
 */
package com.elvezo.atlas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.elvezo.atlas.activity.BaruActivity;
import com.elvezo.atlas.activity.EditProfileActivity;
import com.elvezo.atlas.activity.SplashMainActivity;
import com.elvezo.atlas.activity.TermOfServicesActivity;
import com.elvezo.atlas.fargement.BaruFragment;
import com.elvezo.atlas.fargement.HomeFragment;
import com.elvezo.atlas.helper.SharedPref;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about and profile tabs, editing the profile, the plain screens. */
public class ProfileTest extends AppTest {

    /**
     * Logs in before MapsActivity starts so the tabs open with a stored user, then switches tabs
     * the way a tap on the bottom navigation would.
     */
    private MapsActivity tab(int item) throws Exception {
        loggedIn();
        MapsActivity maps = start(MapsActivity.class);
        ((BottomNavigationView) maps.findViewById(R.id.navigation)).setSelectedItemId(item);
        waitFor(() -> true);
        return maps;
    }

    /**
     * Gives all texts under the window as one string; the assertions also pass it as the failure
     * message, so a mismatch shows the whole screen.
     */
    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * The first entry of the backend's users array, the record the profile edits in these tests
     * land on.
     */
    private JsonObject serverUser() {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void aboutRowsShowInfoAndOpenTheirApps() throws Exception {
        MapsActivity maps = tab(R.id.navigation_about);
        assertTrue(screen(maps), screen(maps).contains("Alamat | Jl. Asia Afrika No. 10, Bandung | Telepon | 022-7654321 | "
                + "WhatsApp | 0812-3456-7891 | Instagram | instagram.com/taksi.example | Facebook | facebook.com/taksi.example | "
                + "Website | taksi.example | Email | cs@taksi.example"));
        // Each row holds a button id, the intent action it must start and the exact data URI; only
        // the phone row dials, and the rest view a link.
        Object[][] rows = {
                {R.id.btn_tlp, Intent.ACTION_DIAL, "tel:022-7654321"},
                {R.id.btn_wa, Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=6281234567891&text=Haloo Example Cab"},
                {R.id.btn_instagram, Intent.ACTION_VIEW, "https://www.instagram.com/taksi.example"},
                {R.id.btn_fb, Intent.ACTION_VIEW, "https://www.facebook.com/taksi.example"},
                {R.id.btn_alamat, Intent.ACTION_VIEW, "https://www.google.co.id/maps/place/Example+Office/@0.0,0.0,17.75z"},
        };
        // Each click is expected to start an intent, taken in order by nextStarted(); a click that
        // starts none gives null and fails at getAction.
        for (Object[] row : rows) {
            maps.findViewById((int) row[0]).performClick();
            Intent i = nextStarted();
            assertEquals(row[1], i.getAction());
            assertEquals(row[2], i.getDataString());
        }
        // The email row starts a chooser, so the send intent itself sits in EXTRA_INTENT and
        // carries the address as the first EXTRA_EMAIL entry.
        maps.findViewById(R.id.btn_email).performClick();
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("cs@taksi.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void profileShowsUserTermsAndLogsOut() throws Exception {
        MapsActivity maps = tab(R.id.navigation_profile);
        assertTrue(screen(maps), screen(maps).contains("Budi Santoso | 150 Poin | 081234567890 | budi@mail.example | "
                + "Jl. Merdeka No. 1, Bandung | pria | Syarat dan Ketentuan | Keluar"));

        // The terms screen is launched from the intent the button started; its text is trimmed
        // before comparing, so whitespace at either end of the rendered text doesn't count.
        maps.findViewById(R.id.btn_term).performClick();
        TermOfServicesActivity tos = launch(TermOfServicesActivity.class, nextStarted()).get();
        assertEquals("Syarat dan Ketentuan\n\nTarif dihitung dari jarak perjalanan.\n\nPoin dapat ditukar dengan promo.",
                ((TextView) tos.findViewById(R.id.html_text)).getText().toString().trim());

        // Logging out must clear the login flag, the stored user and the session, open
        // SplashMainActivity and finish MapsActivity.
        maps.findViewById(R.id.btn_keluar).performClick();
        Intent next = nextStarted();
        assertEquals(SplashMainActivity.class.getName(), next.getComponent().getClassName());
        SharedPref s = new SharedPref(app);
        assertFalse(s.getStatusLogin());
        assertNull(s.getUser());
        assertEquals("", s.getSession());
        assertTrue(maps.isFinishing());
    }

    @Test
    public void editProfileSavesThroughServer() throws Exception {
        MapsActivity maps = tab(R.id.navigation_profile);
        maps.findViewById(R.id.btn_editProfile).performClick();
        EditProfileActivity edit = launch(EditProfileActivity.class, nextStarted()).get();
        ((EditText) edit.findViewById(R.id.edt_nama)).setText("");
        // Menu item action1 saves; with an empty name it only flags the field, and the screen
        // stays open.
        shadowOf(edit).clickMenuItem(R.id.action1);
        assertEquals("Nama tidak falid", ((EditText) edit.findViewById(R.id.edt_nama)).getError().toString());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.edt_nama)).setText("Budi S.");
        ((EditText) edit.findViewById(R.id.edt_alamat)).setText("Jl. Braga 5");
        // The female option is stored and sent as gender code PR.
        edit.findViewById(R.id.rd_wanita).performClick();
        shadowOf(edit).clickMenuItem(R.id.action1);
        // The screen closes only after the save is accepted, so waiting on isFinishing waits for
        // the save.
        waitFor(edit::isFinishing);
        SharedPref s = new SharedPref(app);
        assertEquals("Budi S. Jl. Braga 5 PR", s.getUser().nama + " " + s.getUser().alamat + " " + s.getUser().gender);
        assertEquals("Budi S.", serverUser().get("nama").getAsString());
        assertEquals("Jl. Braga 5", serverUser().get("alamat").getAsString());
        assertEquals("PR", serverUser().get("gender").getAsString());
        // The phone number isn't edited here and keeps its old value in the stored user.
        assertEquals("081234567890", s.getUser().telp);
    }

    @Test
    public void photoIsPickedCroppedCompressedAndUploaded() throws Exception {
        loggedIn();
        EditProfileActivity edit = start(EditProfileActivity.class);
        edit.findViewById(R.id.btn_takePhoto).performClick();
        Intent pick = nextStarted();
        // The photo button first asks for any picked content; cropping starts only once a picture
        // comes back.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/12");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = nextStarted();
        // The picked URI goes to the crop screen as its data, and the file it must write is named
        // in EXTRA_OUTPUT; the test writes that file itself, a 1700 × 1700 PNG.
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap square = Bitmap.createBitmap(1700, 1700, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));

        SharedPref s = new SharedPref(app);
        // The avatar starts empty and gets the server's file name only after the upload answers.
        waitFor(() -> !s.getUser().avatar.isEmpty());
        // The local user and the server record must agree on the name the backend gave, and other
        // fields such as the name stay as they were.
        assertEquals("ava_1_1.jpg", s.getUser().avatar);
        assertEquals("ava_1_1.jpg", serverUser().get("avatar").getAsString());
        assertEquals("Budi Santoso", s.getUser().nama);
        android.widget.ImageView shown = edit.findViewById(R.id.img_profile);
        // The shown picture is 850 wide, half of the 1700 written, so the profile shows a reduced
        // copy rather than the raw crop.
        waitFor(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 850);
    }

    /** A stored gender of neither code saves as "LK"; a crop that can't be compressed or a server error closes the loading. */
    @Test
    public void unknownGenderSavesAndFailuresKeepTheProfile() throws Exception {
        // Set before loggedIn(), so the profile the screen opens with has an empty gender.
        serverUser().addProperty("gender", "");
        SharedPref s = loggedIn();
        EditProfileActivity edit = start(EditProfileActivity.class);
        shadowOf(edit).clickMenuItem(R.id.action1);
        waitFor(edit::isFinishing);
        assertEquals("LK", serverUser().get("gender").getAsString());

        edit = start(EditProfileActivity.class);
        // A crop result with no file behind it must not leave a loading dialog open.
        crop(edit, false);
        assertNull(dialog());
        // With the users array gone the server rejects the save, and the dialog must still close.
        backend.state().remove("users");
        ((EditText) edit.findViewById(R.id.edt_nama)).setText("Budi S.");
        shadowOf(edit).clickMenuItem(R.id.action1);
        waitFor(() -> dialog() == null);
        // An upload that fails the same way also closes the dialog, and the screen stays open.
        crop(edit, true);
        waitFor(() -> dialog() == null);
        assertFalse(edit.isFinishing());
        // Neither failure reached the stored user: the name is the old one and the avatar is still
        // empty, hence the trailing space.
        assertEquals("Budi Santoso ", s.getUser().nama + " " + s.getUser().avatar);
    }

    /** Picks a picture and hands back its crop: a small square, or no file at all. */
    private void crop(EditProfileActivity edit, boolean written) throws Exception {
        edit.findViewById(R.id.btn_takePhoto).performClick();
        shadowOf(edit).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/12")));
        Intent crop = nextStarted();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Removed first so a file left by an earlier call can't pass for this crop; with written
        // false, the result points at nothing.
        cropped.delete();
        if (written) {
            try (FileOutputStream out = new FileOutputStream(cropped)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
    }

    @Test
    public void plainScreensOpen() throws Exception {
        MapsActivity maps = tab(R.id.navigation_home);
        // The home tab puts HomeFragment in the container and shows the map area.
        assertTrue(maps.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertTrue(maps.findViewById(R.id.div_map).isShown());

        AppCompatActivity baru = start(BaruActivity.class);
        BaruFragment fragment = new BaruFragment();
        // BaruFragment is added by hand to BaruActivity's content view and committed at once, so
        // its view exists for the check right after.
        baru.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().isShown());
    }
}
