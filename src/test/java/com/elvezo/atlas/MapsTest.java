/*
 * Exercises the passenger home screens under Robolectric. Each test logs in, places the device at
 * LAT, LNG, opens a map screen through home(), then drives the search box, history rows or the
 * older place picker until a route shows. It then checks the distance, the fare, how the promo is
 * shown and the order handed to DetailOrderActivity. Destinations sit a given number of km due
 * south via DEG_PER_KM, so the expected distance is exact and the fare follows from it. History
 * rows use the app's own Room database, which db() opens lazily and restore() closes along with
 * resetting the time zone.
 */
package com.elvezo.atlas;

import android.Manifest;
import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elvezo.atlas.SQLite.lokasi.AppDbLokasi;
import com.elvezo.atlas.SQLite.lokasi.DAOLokasi;
import com.elvezo.atlas.SQLite.lokasi.TbLokasi;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.activity.DetailOrderActivity;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.LocationAddress;
import com.elvezo.atlas.helper.SharedPref;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map (MapsActivity), the older home screen (MapsActivity2), and the fare rule and location history under them. */
public class MapsTest extends AppTest {
    /**
     * The device position every test starts from; history rows and searched places lie due south
     * of it.
     */
    private static final double LAT = -6.9, LNG = 107.6;
    /** Degrees of latitude per km on the Directions stand-in's sphere (radius 6371 km). */
    private static final double DEG_PER_KM = 180 / Math.PI / 6371;
    /**
     * Captured when the test object is built, so restore() can undo atHour(), which changes the
     * default zone for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Opened only on first use by db(); it stays null in tests that never touch the history.
     */
    private AppDbLokasi db;

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        if (db != null) db.close();
    }

    @Test
    public void homeGreetsAndShowsPositionPickupAndNoHistory() throws Exception {
        // Hour 9 selects the morning greeting, which is checked together with the logged-in user's
        // name.
        atHour(9);
        loggedIn();
        MapsActivity maps = home(MapsActivity.class);
        assertEquals("Selamat pagi, Budi Santoso", text(maps, R.id.tv_nama));
        // The map camera centres on the last known GPS position that home() set.
        assertEquals(LAT, map(maps).getCameraPosition().target.latitude, 1e-9);
        assertEquals(LNG, map(maps).getCameraPosition().target.longitude, 1e-9);
        assertEquals("Jl. Asia Afrika", text(maps, R.id.tv_lokasiAwal));
        // With no stored history the empty-list image shows; isShown() can be true only because
        // home() marked the window visible.
        assertTrue(maps.findViewById(R.id.img_nodata).isShown());
    }

    @Test
    public void noInternetShowsPanelUntilReconnect() throws Exception {
        loggedIn();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The active network is replaced by a disconnected Wi-Fi one before launch, so the screen
        // opens on the no-internet panel; the connected info is kept for later.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MapsActivity maps = home(MapsActivity.class);
        View panel = maps.findViewById(R.id.div_nointernet);
        assertTrue(panel.isShown());
        maps.findViewById(R.id.btn_reconnect).performClick();
        // A retry while still offline, given a little over two seconds, must leave the panel up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(panel.isShown());
        // Only once the connection is restored does a second retry hide the panel.
        shadowOf(cm).setActiveNetworkInfo(connected);
        maps.findViewById(R.id.btn_reconnect).performClick();
        waitFor(() -> !panel.isShown());
    }

    @Test
    public void searchedDestinationGivesRouteFareAndOneHistoryRow() throws Exception {
        // With the active promo cleared, the plain fare and btn_scan are shown instead of the
        // promo layout.
        loggedIn().clearPromoAktif();
        // 12.5 km south of the device: 9.5 km past the first three counts as 10 started km, so the
        // fare is 13000 + 10 × 3000 = 43000.
        GeoShadow.add("Gedung Sate", "Jl. Diponegoro, Bandung", LAT - 12.5 * DEG_PER_KM, LNG);
        MapsActivity maps = home(MapsActivity.class);
        pickSearched(maps, "gedung");
        assertEquals("Set Tujuan", text(maps, R.id.btn_setAlamat));
        maps.findViewById(R.id.btn_setAlamat).performClick();
        // No pickup chosen yet: the map asks for one at the device position.
        waitFor(() -> "Set JEMPUT".equals(text(maps, R.id.btn_setAlamat)));
        // The second press sets the pickup at the device position and requests the route; the
        // price panel shows its loading view until the route arrives.
        maps.findViewById(R.id.btn_setAlamat).performClick();
        assertTrue(maps.findViewById(R.id.loading_info_harga).isShown());
        waitFor(() -> "/ 12.5 km".equals(text(maps, R.id.tv_jarak)));
        assertFalse(maps.findViewById(R.id.loading_info_harga).isShown());
        assertEquals(rp(43000), text(maps, R.id.tv_harga));
        assertEquals("Jl. Asia Afrika", text(maps, R.id.tv_lokasiAwal));
        assertEquals("Gedung Sate", text(maps, R.id.tv_tujuan));
        assertTrue(maps.findViewById(R.id.btn_scan).isShown());
        // The chosen destination is written once to the location history.
        DAOLokasi dao = db().daoLokasi();
        waitFor(() -> dao.selectAllData().length == 1);
        // The same place again: routed, not stored twice.
        maps.findViewById(R.id.btn_lokasiTujuan).performClick();
        pickSearched(maps, "gedung");
        // The pickup is kept, so a single press now routes straight to the price panel.
        maps.findViewById(R.id.btn_setAlamat).performClick();
        waitFor(() -> maps.findViewById(R.id.div_infoHarga).isShown());
        assertEquals(1, dao.selectAllData().length);
        // Stored as "lat|lng" in the same string form the test builds, so the coordinates compare
        // exactly.
        assertEquals((LAT - 12.5 * DEG_PER_KM) + "|" + LNG, dao.selectAlamat("Gedung Sate").latlang);
    }

    /** A suggested place that can no longer be looked up: an error, not a crash. */
    @Test
    public void failedPlaceLookupShowsError() throws Exception {
        loggedIn();
        GeoShadow.add("Gedung Sate", "Jl. Diponegoro, Bandung", LAT - 12.5 * DEG_PER_KM, LNG);
        MapsActivity maps = home(MapsActivity.class);
        AutoCompleteTextView search = maps.findViewById(R.id.edt_tujuan_auto);
        search.requestFocus();
        search.setText("gedung");
        waitFor(search::isPopupShowing);
        // Removing the place after its suggestion is listed makes the lookup for the picked
        // suggestion fail.
        GeoShadow.addresses.removeIf(a -> a.getThoroughfare().equals("Gedung Sate"));
        search.setListSelection(0);
        search.performCompletion();
        waitFor(() -> "Error to get location".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Location granted in the permission dialog: the position is read once the client connects. */
    @Test
    public void locationGrantedInDialogShowsPosition() throws Exception {
        loggedIn();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location is denied at launch, so the screen must ask for it. start() is used instead of
        // home(), because home() would wait for a position that cannot come yet.
        shadowOf(app).denyPermissions(location);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LAT, LNG));
        GeoShadow.add("Jl. Asia Afrika", "Bandung", LAT, LNG);
        MapsActivity maps = start(MapsActivity.class);
        shadowOf(app).grantPermissions(location);
        // The grant is delivered by hand through the activity's permission callback, with both
        // permissions granted.
        maps.onRequestPermissionsResult(7192, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Jl. Asia Afrika".equals(text(maps, R.id.tv_lokasi)));
    }

    /** Reverse geocoding names a place by its first line up to the comma, or by its street when it has no line. */
    @Test
    public void addressWithoutLineIsNamedByItsStreet() {
        // This address has a street but no address line, so naming must fall back to the
        // thoroughfare.
        Address street = new Address(Locale.getDefault());
        street.setThoroughfare("Jl. Braga");
        street.setLatitude(LAT);
        street.setLongitude(LNG);
        GeoShadow.addresses.add(street);
        Bundle[] got = new Bundle[1];
        // The name arrives asynchronously as a Message handled on the main looper, with the name
        // under "alamat" in its data bundle.
        LocationAddress.getAddressFromLocation(LAT, LNG, app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                got[0] = message.getData();
            }
        });
        waitFor(() -> got[0] != null);
        assertEquals("Jl. Braga", got[0].getString("alamat"));
    }

    @Test
    public void historyRowsGiveDestinationAndNewPickup() throws Exception {
        loggedIn().clearPromoAktif();
        // Inserted before launch. The list puts the later row first, so position 0 is Alun-Alun
        // and position 1 is Gedung Sate.
        addRow("Gedung Sate", 12.5);
        addRow("Alun-Alun", 4);
        MapsActivity maps = home(MapsActivity.class);
        assertEquals("Alun-Alun | Alun-Alun, Bandung | Gedung Sate | Gedung Sate, Bandung | ",
                texts(maps.findViewById(R.id.rv_place)));
        // With no destination set, the tapped row becomes the destination: 12.5 km from the
        // device, 43000.
        tapRow(maps, 1);
        waitFor(() -> "/ 12.5 km".equals(text(maps, R.id.tv_jarak)));
        assertEquals(rp(43000), text(maps, R.id.tv_harga));
        assertEquals("Gedung Sate", text(maps, R.id.tv_tujuan));
        // btn_lokasiAwal makes the next pick the pickup. Alun-Alun, 4 km south, becomes the start,
        // so the route is 12.5 − 4 = 8.5 km, priced 13000 + 6 × 3000 = 31000.
        maps.findViewById(R.id.btn_lokasiAwal).performClick();
        tapRow(maps, 0);
        waitFor(() -> "/ 8.5 km".equals(text(maps, R.id.tv_jarak)));
        assertEquals(rp(31000), text(maps, R.id.tv_harga));
        assertEquals("Alun-Alun", text(maps, R.id.tv_lokasiAwal));
        assertEquals("Gedung Sate", text(maps, R.id.tv_tujuan));
    }

    @Test
    public void activePromoStrikesFareShowsSavingAndGoesIntoOrder() throws Exception {
        // loggedIn() leaves promo D1 active, worth 2000 here.
        loggedIn();
        addRow("Gedung Sate", 12.5);
        MapsActivity maps = home(MapsActivity.class);
        tapRow(maps, 0);
        waitFor(() -> "/ 12.5 km".equals(text(maps, R.id.tv_jarak)));
        TextView harga = maps.findViewById(R.id.tv_harga);
        assertEquals(rp(43000), harga.getText().toString());
        // With a promo, the full fare is struck through and the discounted 43000 − 2000 = 41000 is
        // shown beside it, while btn_scan gives way to btn_scan2.
        assertTrue((harga.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Hemat " + rp(2000), text(maps, R.id.tv_nilaiPotongan1));
        assertEquals(rp(41000), text(maps, R.id.tv_hargaDgPromo));
        assertFalse(maps.findViewById(R.id.btn_scan).isShown());
        maps.findViewById(R.id.btn_scan2).performClick();
        waitForStart(DetailOrderActivity.class, new Intent[1]);
        // The order handed on keeps the undiscounted price, with the promo id and value held
        // apart; the detail screen subtracts them, as OrderTest checks.
        TbOrder order = new SharedPref(app).getOrder2();
        assertEquals(43000, order.harga);
        assertEquals("25 Menit", order.waktu);
        assertEquals("D1", order.promo);
        assertEquals("2000", order.nilaiPromo);
    }

    @Test
    public void olderHomePicksPlaceRoutesAndOrders() throws Exception {
        loggedIn().clearPromoAktif();
        MapsActivity2 maps = routeOlder("Gedung Sate", 12.5);
        assertEquals(rp(43000), text(maps, R.id.tv_harga));
        assertFalse(maps.findViewById(R.id.loading_info_harga).isShown());
        maps.findViewById(R.id.btn_scan).performClick();
        waitForStart(DetailOrderActivity.class, new Intent[1]);
        TbOrder order = new SharedPref(app).getOrder2();
        assertEquals(43000, order.harga);
        assertEquals("12.5", order.jarak);
        assertEquals("25 Menit", order.waktu);
        // Each name is the place name joined to its address by a comma; for the pickup, both come
        // from the geocoder entry added in home().
        assertEquals("Jl. Asia Afrika, Jl. Asia Afrika, Bandung", order.origin_name);
        assertEquals("Gedung Sate, Jl. Diponegoro, Bandung", order.destination_name);
        assertEquals(LAT + "|" + LNG, order.origin);
        // With no active promo the order's promo field is "0".
        assertEquals("0", order.promo);
    }

    /** A route under 1 km, which Directions gives in metres ("850 m"), is read as km. */
    @Test
    public void olderHomeReadsMetresAsKm() throws Exception {
        loggedIn().clearPromoAktif();
        MapsActivity2 maps = routeOlder("Gedung Sate", 0.85);
        // 0.85 km is within the first 3 km, so only the base fare of 13000 applies.
        assertEquals(rp(13000), text(maps, R.id.tv_harga));
    }

    /** Base fare for the first 3 km, then each started km; the distance text read with its thousands dot, or in metres. */
    @Test
    public void fareCountsEachStartedKmAfterTheFirstThree() throws Exception {
        loggedIn().clearPromoAktif();
        // Inserted farthest first, so the newest-first list runs 0.85, 3, 3.1, 4 and 1234.5 km by
        // position.
        addRow("Ujung", 1234.5);
        addRow("Empat", 4);
        addRow("Tiga koma satu", 3.1);
        addRow("Tiga", 3);
        addRow("Dekat", 0.85);
        MapsActivity maps = home(MapsActivity.class);
        String[] jarak = {"0.85", "3.0", "3.1", "4.0", "1234.5"};
        // Exactly 3 km still costs the base fare. Both 3.1 and 4 start a fourth km, giving 16000.
        // For 1234.5, the 1231.5 km past the first three start 1232 km.
        int[] harga = {13000, 13000, 16000, 16000, 13000 + 1232 * 3000};
        for (int i = 0; i < 5; i++) {
            // After the first route, btn_lokasiTujuan reopens the destination choice, so the next
            // row replaces the destination and not the pickup.
            if (i > 0) maps.findViewById(R.id.btn_lokasiTujuan).performClick();
            tapRow(maps, i);
            String shown = "/ " + jarak[i] + " km";
            waitFor(() -> shown.equals(text(maps, R.id.tv_jarak)));
            assertEquals(rp(harga[i]), text(maps, R.id.tv_harga));
        }
    }

    @Test
    public void historyDaoGivesNewIdsFindsByNameAndDeletesById() {
        DAOLokasi dao = db().daoLokasi();
        // insertData returns the new row id, which selectAlamat later reports as id_tb.
        long first = dao.insertData(row("Gedung Sate", 12.5));
        long second = dao.insertData(row("Alun-Alun", 4));
        assertTrue(first > 0 && second != first);
        assertEquals((int) second, dao.selectAlamat("Alun-Alun").id_tb);
        assertNull(dao.selectAlamat("Braga"));
        // deleteById returns the number of rows removed.
        assertEquals(1, dao.deleteById((int) first));
        assertNull(dao.selectAlamat("Gedung Sate"));
        assertEquals(1, dao.selectAllData().length);
    }

    /** Sets the default zone so that the local hour now is the given one. */
    private static void atHour(int hour) {
        // The offset falls in −12..11 hours. For example, hour 9 at 20:00 UTC gives floorMod(9 −
        // 20 + 12, 24) − 12 = −11, and 20 − 11 = 9.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /** The screen at the device position (LAT, LNG), which the geocoder names "Jl. Asia Afrika", once it shows that name. */
    private <T extends Activity> T home(Class<T> type) {
        // Set before launch, so the screen's first position fix is the device position.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LAT, LNG));
        GeoShadow.add("Jl. Asia Afrika", "Bandung", LAT, LNG);
        // As the window manager does for a shown activity: its window is visible and has focus.
        T maps = launch(type, new Intent(app, type)).windowFocusChanged(true).get();
        ((ViewRootImpl) maps.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        // Waiting for the geocoded name ensures the screen has handled the position before the
        // test acts.
        waitFor(() -> "Jl. Asia Afrika".equals(text(maps, R.id.tv_lokasi)));
        return maps;
    }

    /** On MapsActivity2, a place km south picked, set as destination, the pickup set, until the distance shows. */
    private MapsActivity2 routeOlder(String name, double km) {
        MapsActivity2 maps = home(MapsActivity2.class);
        maps.findViewById(R.id.edt_tujuan).performClick();
        // Tapping the destination field starts the Play services place autocomplete for a result,
        // filtered to the country code ID.
        ShadowActivity.IntentForResult picker = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.location.places.ui.AUTOCOMPLETE", picker.intent.getAction());
        assertEquals("ID", picker.intent.getStringExtra("filter_country"));
        // The picker's reply is supplied directly: the name, the address and coordinates km due
        // south of the device.
        shadowOf(maps).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("place_name", name).putExtra("place_address", "Jl. Diponegoro, Bandung")
                .putExtra("place_lat", LAT - km * DEG_PER_KM).putExtra("place_lng", LNG));
        // Idling runs any work posted while the result was handled, before the name is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, text(maps, R.id.tv_namaAlamat));
        // As in the search flow, the first press sets the destination and the second sets the
        // pickup at the device position.
        maps.findViewById(R.id.btn_setAlamat).performClick();
        waitFor(() -> "Set JEMPUT".equals(text(maps, R.id.btn_setAlamat)));
        maps.findViewById(R.id.btn_setAlamat).performClick();
        // The expected text uses Java's double formatting, so 12.5 stays 12.5 and 0.85 stays 0.85.
        waitFor(() -> ("/ " + km + " km").equals(text(maps, R.id.tv_jarak)));
        return maps;
    }

    /** Types into the search box and picks the first suggestion, until the place is offered for setting. */
    private void pickSearched(MapsActivity maps, String query) {
        AutoCompleteTextView search = maps.findViewById(R.id.edt_tujuan_auto);
        search.requestFocus();
        search.setText(query);
        // AutoCompleteTextView shows its suggestions only while focused, which is why focus is
        // requested first.
        waitFor(search::isPopupShowing);
        search.setListSelection(0);
        search.performCompletion();
        // Returns only once the place panel div_setLokasi is shown.
        waitFor(() -> maps.findViewById(R.id.div_setLokasi).isShown());
    }

    private void tapRow(MapsActivity maps, int position) {
        RecyclerView list = maps.findViewById(R.id.rv_place);
        // A row off screen has no view holder until it is scrolled in and laid out, hence the
        // wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void addRow(String name, double km) {
        db().daoLokasi().insertData(row(name, km));
    }

    /** A history row km south of the device position. */
    private static TbLokasi row(String name, double km) {
        TbLokasi row = new TbLokasi();
        row.nama_alamat = name;
        row.alamat = name + ", Bandung";
        // Uses the same "lat|lng" form the app stores, so each row reads back as a point km due
        // south.
        row.latlang = (LAT - km * DEG_PER_KM) + "|" + LNG;
        return row;
    }

    private AppDbLokasi db() {
        // Built once and reused until restore(). Main-thread queries let assertions read directly,
        // and the file name matches the app's, so both see the same rows.
        if (db == null) db = Room.databaseBuilder(app, AppDbLokasi.class, "DbLokasi_2").allowMainThreadQueries().build();
        return db;
    }

    private static String rp(int value) {
        // Formats through the app's own Helper, so expected strings match what the screens
        // display.
        return new Helper().convertRupiah(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(MapsActivity maps) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
