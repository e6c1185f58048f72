/*
 * Drives the registration screen end to end against the backend whose state() the tests read and
 * edit. Each test fills the form through fill(), which hands over the phone number as an intent
 * extra. It then presses sign-up and checks the stored user record, the SharedPref session, the
 * toast, field errors or dialogs. The users array holds one seed user before any test registers,
 * so a new registration lands at index 1. The failure test edits the backend state between two
 * sign-up attempts so that first the register call fails, then the information load after it.
 */
package com.elvezo.atlas;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elvezo.atlas.activity.EditProfileActivity;

import com.elvezo.atlas.activity.RegisterActivity;
import com.elvezo.atlas.helper.SharedPref;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTest {
    @Test
    public void registerStoresSessionAndOpensMap() {
        RegisterActivity reg = fill("Siti Aminah");
        // Choosing rd_wanita is what makes the stored gender "PR"; an untouched form sends "LK".
        reg.findViewById(R.id.rd_wanita).performClick();
        reg.findViewById(R.id.btn_signup).performClick();
        waitForStart(MapsActivity.class, new Intent[1]);
        assertEquals("Registrasi Berhasil", ShadowToast.getTextOfLatestToast());
        // Index 1 is the new user: the seed user sits at index 0, as the count of 1 in
        // emptyNameMarksField shows.
        JsonObject user = backend.state().getAsJsonArray("users").get(1).getAsJsonObject();
        // The phone is never typed into a field; it reaches the record only through the intent
        // extra set in fill().
        assertEquals("089900001111", user.get("telp").getAsString());
        assertEquals("Siti Aminah", user.get("nama").getAsString());
        assertEquals("siti@mail.example", user.get("email").getAsString());
        assertEquals("Jl. Braga 5", user.get("alamat").getAsString());
        assertEquals("PR", user.get("gender").getAsString());
        SharedPref s = new SharedPref(app);
        assertTrue(s.getStatusLogin());
        // The session must carry the id and token the backend gave this very record, not values
        // made up on the device.
        assertEquals(user.get("id").getAsString(), s.getIdUser());
        assertEquals(user.get("token").getAsString(), s.getSession());
        // The information reply is loaded and stored right after registering, so its telephone is
        // already present once the map opens.
        assertEquals("022-1234567", s.getInfo().information.telephone);
        assertTrue(reg.isFinishing());
    }

    /** Gender untouched: "Pria" is checked from the start, so the profile tab and edit screen show it. */
    @Test
    public void untouchedGenderIsPriaOnProfileAndEditScreen() throws Exception {
        fill("Siti Aminah").findViewById(R.id.btn_signup).performClick();
        waitForStart(MapsActivity.class, new Intent[1]);
        // No radio button was touched, yet the record holds "LK", so "Pria" must be checked from
        // the start.
        assertEquals("LK", backend.state().getAsJsonArray("users").get(1).getAsJsonObject().get("gender").getAsString());
        MapsActivity maps = start(MapsActivity.class);
        ((BottomNavigationView) maps.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        waitFor(() -> true);
        assertTrue(texts(maps.getWindow().getDecorView()).contains("| pria |"));
        assertTrue(((RadioButton) start(EditProfileActivity.class).findViewById(R.id.rd_pria)).isChecked());
    }

    @Test
    public void emptyNameMarksField() {
        RegisterActivity reg = fill("");
        reg.findViewById(R.id.btn_signup).performClick();
        assertEquals("Kolom tidak boleh kosong", ((EditText) reg.findViewById(R.id.edt_username)).getError().toString());
        // Still only the seed user: an empty name stops the request before it is sent, and no
        // screen is started.
        assertEquals(1, backend.state().getAsJsonArray("users").size());
        assertNull(nextStarted());
    }

    /** A server error on registering, or an info reply that can't be read after it: the loading dialog closes. */
    @Test
    public void failedRegisterOrInfoClosesLoading() {
        // Without next_id the new user cannot be numbered, so the register call ends in a server
        // error; the value is kept so it can be restored.
        JsonElement ids = backend.state().remove("next_id");
        RegisterActivity reg = fill("Siti Aminah");
        reg.findViewById(R.id.btn_signup).performClick();
        waitFor(() -> dialogTexts().contains("Gagal terhubung ke server"));
        // showing() counts only dialogs still open, so this proves the loading dialog was
        // dismissed and not merely covered by the error.
        assertFalse(showing("Loading"));
        clickInDialog("Coba Lagi");
        assertNull(dialog());

        // Once next_id is back, registering works, but a discount that is a plain string instead
        // of an object makes the information reply unreadable.
        backend.state().add("next_id", ids);
        backend.state().addProperty("discount", "off");
        reg.findViewById(R.id.btn_signup).performClick();
        waitFor(() -> dialogTexts().contains("Gagal terhubung ke server"));
        assertFalse(showing("Loading"));
        // Seed plus one: the first attempt stored nobody, the second stored its user, and its
        // failed info load still closed the loading dialog.
        assertEquals(2, backend.state().getAsJsonArray("users").size());
    }

    /**
     * ShadowDialog lists every dialog ever shown, dismissed ones included, so isShowing is checked
     * before the text.
     */
    private static boolean showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /** Opened as the login screen opens it for an unknown phone, then filled in. */
    private RegisterActivity fill(String name) {
        // The key "extra" carries the phone number; without it the registered record would have no
        // telp.
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("extra", "089900001111");
        RegisterActivity reg = launch(RegisterActivity.class, intent).get();
        ((EditText) reg.findViewById(R.id.edt_username)).setText(name);
        ((EditText) reg.findViewById(R.id.edt_email)).setText("siti@mail.example");
        ((EditText) reg.findViewById(R.id.edt_alamat)).setText("Jl. Braga 5");
        return reg;
    }
}
