/*
 * Drives the promo tab of MapsActivity and the promo, banner and my-promo screens against the
 * backend's JSON state. That state holds promos, sliders, mypromos and points entries, the last
 * two keyed by user id "1". Tests change that state before a screen loads, or between loads. They
 * then check the text on screen, the points and active promo kept by SharedPref, and the intents
 * the app starts. Network failures come from stopping the backend or holding its lock; the test
 * that stops it starts it again on the same port.
 */
package com.elvezo.atlas;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvezo.atlas.activity.DetailPromoActivity;
import com.elvezo.atlas.activity.DetailSliderActivity;
import com.elvezo.atlas.activity.MyPromoActivity;
import com.elvezo.atlas.backend.Backend;
import com.elvezo.atlas.fargement.PromoFragment.PromoSayaFragment;
import com.elvezo.atlas.helper.SharedPref;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promo tab, redeeming with points, the detail screens, my promos. */
public class PromoTest extends AppTest {

    /** MapsActivity after login with the promo tab chosen in the bottom navigation, past its 500 ms pager rebuild. */
    private MapsActivity promoTab() throws Exception {
        // Waits until both the list spinner and the banner spinner exist and are hidden, then runs
        // delayed main-thread work due within 600 ms.
        MapsActivity maps = start(MapsActivity.class);
        ((BottomNavigationView) maps.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_promo);
        waitFor(() -> gone(maps, R.id.pd) && gone(maps, R.id.pd_slider));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return maps;
    }

    private static boolean gone(MapsActivity maps, int id) {
        View v = maps.findViewById(id);
        // A view not yet inflated counts as not gone, so waiting goes on until it exists and is
        // hidden.
        return v != null && v.getVisibility() == View.GONE;
    }

    private static View screen(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The banner page on screen (the leftmost one). */
    private static View currentBanner(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children too, and child order need not follow page
        // order, so the smallest left edge picks the first page.
        View first = pager.getChildAt(0);
        for (int i = 1; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() < first.getLeft()) first = pager.getChildAt(i);
        }
        return first.findViewById(R.id.cv_slider);
    }

    /** Width of the picture an ImageView shows once it has loaded, or -1. */
    private static int loadedWidth(View image) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) image).getDrawable();
        // Anything but a bitmap, including no drawable at all, gives -1.
        return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    private void addMyPromo(String id) {
        // Copies the promo at index 1 (the Rp 10.000 one) so the new id doesn't change the promo
        // list, and makes it the only entry in user 1's own promos.
        JsonObject p = backend.state().getAsJsonArray("promos").get(1).getAsJsonObject().deepCopy();
        p.addProperty("id", id);
        JsonArray mine = new JsonArray();
        mine.add(p);
        backend.state().getAsJsonObject("mypromos").add("1", mine);
    }

    @Test
    public void promoTabShowsPromosBannersTabsAndMyPromoBadge() throws Exception {
        addMyPromo("7");
        loggedIn();
        MapsActivity maps = promoTab();
        String shown = texts(screen(maps));
        assertTrue(shown, shown.contains("Potongan Rp 5.000 | 50 Poin | Tukar | Potongan Rp 10.000 | 100 Poin"));
        TabLayout tabs = maps.findViewById(R.id.tabsLayout2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Promo Atlas", tabs.getTabAt(0).getText().toString());
        assertEquals("Promo Saya", tabs.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) maps.findViewById(R.id.home_viewPager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) maps.findViewById(R.id.worm_dots_indicator)).getChildCount());
        // The row sits two levels above its title text; its picture stays empty, unlike the
        // banner, which loads a 16-pixel-wide image.
        View atlasRow = (View) withText(screen(maps), "Potongan Rp 5.000").getParent().getParent();
        assertEquals(null, ((android.widget.ImageView) atlasRow.findViewById(R.id.img)).getDrawable());
        View banner = currentBanner(maps.findViewById(R.id.home_viewPager)).findViewById(R.id.image);
        waitFor(() -> loadedWidth(banner) == 16);

        // The badge counts the user's own promos, one here from addMyPromo, and its row two levels
        // up opens MyPromoActivity.
        TextView counter = maps.findViewById(R.id.counter);
        assertTrue(counter.isShown());
        assertEquals("1", counter.getText().toString());
        ((View) counter.getParent().getParent()).performClick();
        assertEquals(MyPromoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutBannersTheBundledOneSaysExpired() throws Exception {
        // An empty sliders array leaves the pager with one bundled banner and one dot.
        backend.state().add("sliders", new JsonArray());
        loggedIn();
        MapsActivity maps = promoTab();
        ViewPager banners = maps.findViewById(R.id.home_viewPager);
        assertEquals(1, banners.getAdapter().getCount());
        assertEquals(1, ((ViewGroup) maps.findViewById(R.id.worm_dots_indicator)).getChildCount());
        currentBanner(banners).performClick();
        assertEquals("Slider Expired", ShadowToast.getTextOfLatestToast());
        // The bundled banner only shows a toast, so nextStarted() gives null.
        assertEquals(null, nextStarted());
    }

    @Test
    public void redeemFromListDeductsPointsAndUsesPromoNow() throws Exception {
        SharedPref s = loggedIn();
        MapsActivity maps = promoTab();
        withText(screen(maps), "Tukar").performClick();
        // The confirm dialog states the price, 50, and the current points, 150.
        assertTrue(dialogTexts(), dialogTexts().contains("Apakah anda yakin ingin menukar 50 Poin untuk promo terkait | Poin Anda:  | 150"));
        clickInDialog("Tukar");
        waitFor(() -> dialogTexts().contains("Gunakan sekarang?"));
        // Once the server accepts, points drop from 150 to 100 in both SharedPref and the backend,
        // and the badge counts the new promo.
        assertEquals("100", s.getPoin());
        assertEquals(100, backend.state().getAsJsonObject("points").get("1").getAsInt());
        assertEquals("1", ((TextView) maps.findViewById(R.id.counter)).getText().toString());

        // Using it now stores the redeemed promo as active, with value 5000, and restarts
        // MapsActivity.
        clickInDialog("Gunakan");
        assertEquals("1", s.getPromoPromoAktif().id);
        assertEquals("5000", s.getPromoPromoAktif().value);
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void redeemWithTooFewPointsShowsServerMessage() throws Exception {
        SharedPref s = loggedIn();
        // Promo index 2 costs more than the user's 150 points; the detail screen reads the promo
        // set through setPromo.
        s.setPromo(new com.google.gson.Gson().fromJson(backend.state().getAsJsonArray("promos").get(2),
                com.elvezo.atlas.model.Promo.class));
        DetailPromoActivity detail = launch(DetailPromoActivity.class,
                new Intent(app, DetailPromoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get();
        detail.findViewById(R.id.btn_redeem).performClick();
        clickInDialog("Tukar");
        waitFor(() -> "Poin anda tidak mencukupi".equals(ShadowToast.getTextOfLatestToast()));
        // A refused redeem changes nothing: the points, the server's own-promo list and the active
        // promo all keep their values.
        assertEquals("150", s.getPoin());
        assertEquals(150, backend.state().getAsJsonObject("points").get("1").getAsInt());
        assertTrue(backend.state().getAsJsonObject("mypromos").getAsJsonArray("1").size() == 0);
        assertEquals("D1", s.getPromoPromoAktif().id);
    }

    @Test
    public void bannerAndPromoOpenTheirDetailScreens() throws Exception {
        loggedIn();
        MapsActivity maps = promoTab();
        currentBanner(maps.findViewById(R.id.home_viewPager)).performClick();
        Intent next = nextStarted();
        assertEquals(DetailSliderActivity.class.getName(), next.getComponent().getClassName());
        DetailSliderActivity sliderScreen = launch(DetailSliderActivity.class, next).get();
        String slider = texts(screen(sliderScreen));
        assertTrue(slider, slider.contains("Diskon Akhir Pekan | Hemat setiap Sabtu dan Minggu."));
        sliderScreen.findViewById(R.id.btn_back).performClick();
        assertTrue(sliderScreen.isFinishing());

        ((View) withText(screen(maps), "Potongan Rp 10.000").getParent().getParent()).performClick();
        next = nextStarted();
        assertEquals(DetailPromoActivity.class.getName(), next.getComponent().getClassName());
        String promo = texts(screen(launch(DetailPromoActivity.class, next).get()));
        // The regex accepts a space or none after Rp and any single word for the month, so the
        // check doesn't rest on how the amount and date are formatted.
        assertTrue(promo, promo.matches(".*Potongan Rp 10.000 \\| Potongan \\| Rp\\s?10\\.000.*\\| Harga \\| 100 Poin \\| "
                + "Berlaku sampai \\| 31 \\S+ 2030 \\| Tukar \\| "));
    }

    @Test
    public void myPromoIsUsedAndMapReopens() throws Exception {
        addMyPromo("7");
        SharedPref s = loggedIn();
        MyPromoActivity mine = launch(MyPromoActivity.class,
                new Intent(app, MyPromoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).get();
        // The list loads from the server, so the test waits for the Pakai button before reading
        // the screen.
        waitFor(() -> withText(screen(mine), "Pakai") != null);
        assertTrue(texts(screen(mine)).contains("Promo Saya | Potongan Rp 10.000 | Exp pada: "));
        waitFor(() -> loadedWidth(mine.findViewById(R.id.img)) == 16);

        ((View) withText(screen(mine), "Potongan Rp 10.000").getParent().getParent()).performClick();
        Intent next = nextStarted();
        // A row opened from this list marks the detail screen with extra "promosaya", and that
        // screen then ends with Pakai instead of Tukar.
        assertEquals("promosaya", next.getStringExtra("extra"));
        assertTrue(texts(screen(launch(DetailPromoActivity.class, next).get())).endsWith("| Pakai | "));

        // Pakai makes promo 7 active with value 10000, opens MapsActivity and finishes the list.
        withText(screen(mine), "Pakai").performClick();
        assertEquals("7", s.getPromoPromoAktif().id);
        assertEquals("10000", s.getPromoPromoAktif().value);
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void emptyPromoListsShowPromosFoundByAPullToRefresh() throws Exception {
        // The original promos array is kept so it can be put back after the first load shows both
        // lists empty.
        JsonArray promos = backend.state().getAsJsonArray("promos");
        backend.state().add("promos", new JsonArray());
        loggedIn();
        MapsActivity maps = promoTab();
        assertTrue(texts(screen(maps)), texts(screen(maps)).contains("Tidak ada data | Tidak ada data"));
        backend.state().add("promos", promos);
        addMyPromo("7");
        ViewPager pages = maps.findViewById(R.id.viewPager2);
        // Each page's SwipeRefreshLayout listener is read from its mListener field and called, as
        // a pull-to-refresh would.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                    pages.getChildAt(i).findViewById(R.id.swipeRefrash), "mListener")).onRefresh();
        }
        // Both lists refill: the promo list shows its first promo and the own list shows an expiry
        // line.
        waitFor(() -> withText(screen(maps), "Potongan Rp 5.000") != null && texts(screen(maps)).contains("Exp pada: "));
    }

    @Test
    public void myPromosOutliveAServerErrorAndANetworkFailure() throws Exception {
        loggedIn();
        backend.state().remove("mypromos"); // promo.php then fails: the stand-in answers 500
        MapsActivity maps = promoTab();
        // With that request failing, no promo row appears either.
        assertEquals(null, withText(screen(maps), "Potongan Rp 5.000"));

        // The port is kept so the backend can be started again at the address the app still uses.
        int port = java.net.URI.create(backend.url()).getPort();
        backend.stop();
        try {
            MapsActivity offline = start(MapsActivity.class);
            tab(offline, R.id.navigation_promo);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Fragment mine = null;
            // The my-promo page is found among the child fragments of the fragment in the
            // container.
            for (Fragment page : offline.getSupportFragmentManager().findFragmentById(R.id.container)
                    .getChildFragmentManager().getFragments()) {
                if (page instanceof PromoSayaFragment) mine = page;
            }
            View spinner = mine.getView().findViewById(R.id.progressBar4);
            // A connection failure must hide this page's spinner and show the connection error
            // dialog.
            waitFor(() -> spinner.getVisibility() == View.GONE && dialogTexts().contains("Gagal terhubung ke server"));
        } finally {
            // Restarted in finally, so a failing check still leaves a running backend on the same
            // port.
            backend = Backend.start(port);
        }
    }

    @Test
    public void leavingThePromoTabBeforeItLoadsIsQuiet() throws Exception {
        // With a wrong session, the late reply is a refusal that reaches the promo pages after
        // they are gone.
        loggedIn().setString("session", "token-lain");
        MapsActivity maps = start(MapsActivity.class);
        synchronized (backend) { // the stand-in answers nothing while this is held, like a slow server
            tab(maps, R.id.navigation_promo);
            // The promo tab already has its two pages before any reply comes.
            assertEquals(2, ((ViewPager) maps.findViewById(R.id.viewPager2)).getChildCount());
            tab(maps, R.id.navigation_about);
        }
        // Once the lock is released, a second of wall time lets the held replies arrive with the
        // promo tab gone; nothing is asserted, and the run just has to get through.
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
    }

    private static void tab(MapsActivity maps, int item) {
        ((BottomNavigationView) maps.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Runs only the main-thread work already due, without waiting for network replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wrongTokenShowsServerRefusal() throws Exception {
        loggedIn().setString("session", "token-lain");
        MapsActivity maps = start(MapsActivity.class);
        ((BottomNavigationView) maps.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_promo);
        // The server refuses the session and its message is shown as a toast; no promo rows
        // appear.
        waitFor(() -> "Sesi tidak valid, silakan login kembali".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, withText(screen(maps), "Potongan Rp 5.000"));
    }
}
