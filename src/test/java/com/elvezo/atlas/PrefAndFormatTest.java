/*
 * Checks SharedPref storage and Helper formatting: that setOrder and setOrder2 overwrite one
 * stored value, what clearPromoAktif and clearAll reset, and how a date string and a rupiah amount
 * are formatted.
 */
package com.elvezo.atlas;

import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Order;
import com.elvezo.atlas.model.PromoAktif;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The storing and formatting rules the screens rest on. */
public class PrefAndFormatTest extends AppTest {
    @Test
    public void order2SharesTheKeyWithOrder() {
        SharedPref s = new SharedPref(app);
        TbOrder order = new TbOrder();
        order.armada = "ATL-002";
        s.setOrder2(order);
        assertEquals("ATL-002", s.getOrder2().armada);
        // Storing an empty Order replaces the TbOrder kept by setOrder2, so reading it back as a
        // TbOrder gives a null armada.
        s.setOrder(new Order());
        assertNull(s.getOrder2().armada);
    }

    @Test
    public void clearPromoAktifAndClearAll() throws Exception {
        SharedPref s = loggedIn();
        s.clearPromoAktif();
        assertNull(s.getPromoPromoAktif());
        // Clearing the promo leaves the rest of the login in place, such as user id 1.
        assertEquals("1", s.getIdUser());
        PromoAktif promo = new PromoAktif();
        promo.id = "2";
        s.setPromoAktif(promo);
        s.clearAll();
        assertFalse(s.getStatusLogin());
        assertNull(s.getUser());
        assertNull(s.getPromoPromoAktif());
        assertEquals("", s.getSession());
        assertEquals("0", s.getPoin());
    }

    @Test
    public void convertDateTimeAndRupiah() {
        Helper h = new Helper();
        assertEquals("05-03-2024 10:20", h.convertDateTime("2024-03-05 10:20:00", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm"));
        // Input that doesn't match the given pattern gives an empty string instead of an
        // exception.
        assertEquals("", h.convertDateTime("kemarin", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm"));
        assertEquals("Rp16.000,00", h.convertRupiah(16000));
    }
}
