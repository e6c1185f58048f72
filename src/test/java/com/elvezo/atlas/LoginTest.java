/*
 * Drives the login screen through its phone field and login button and checks where each outcome
 * leads. A number the server knows stores the session, user, points, active promo and contact info
 * in SharedPref, then opens the map. An unknown number opens registration and carries the number
 * with it. An empty field gets an error, with no navigation and no dialog.
 */
package com.elvezo.atlas;

import android.content.Intent;
import android.widget.EditText;

import com.elvezo.atlas.activity.LoginActivity;
import com.elvezo.atlas.activity.RegisterActivity;
import com.elvezo.atlas.helper.SharedPref;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {
    @Test
    public void knownPhoneStoresSessionAndOpensMap() {
        LoginActivity login = enter("081234567890");
        // The login screen closes itself once the map has started, which the last assertion
        // checks.
        waitForStart(MapsActivity.class, new Intent[1]);
        SharedPref s = new SharedPref(app);
        assertTrue(s.getStatusLogin());
        assertEquals("Budi Santoso", s.getUser().nama);
        assertEquals("token-budi-1", s.getSession());
        assertEquals("1", s.getIdUser());
        assertEquals("150", s.getPoin());
        assertEquals("D1", s.getPromoPromoAktif().id);
        assertEquals("cs@taksi.example", s.getInfo().information.email);
        assertTrue(login.isFinishing());
    }

    /** The server refuses an unknown phone: registration opens with it. */
    @Test
    public void unknownPhoneOpensRegister() {
        enter("089900001111");
        Intent[] next = new Intent[1];
        waitForStart(RegisterActivity.class, next);
        assertEquals("089900001111", next[0].getStringExtra("extra"));
        assertFalse(new SharedPref(app).getStatusLogin());
    }

    @Test
    public void emptyPhoneMarksField() {
        LoginActivity login = enter("");
        assertEquals("Kolom tidak boleh kosong", ((EditText) login.findViewById(R.id.edt_phone)).getError().toString());
        // Validation stops before any request is made, so no activity starts and no dialog opens.
        assertNull(nextStarted());
        assertNull(dialog());
    }

    /**
     * Each test starts a fresh login screen, types the phone and presses login. The activity is
     * returned so a test can inspect the field error or whether it is finishing.
     */
    private LoginActivity enter(String phone) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }
}
