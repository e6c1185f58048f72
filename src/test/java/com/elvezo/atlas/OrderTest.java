/*
 * Covers the order flow after a route is priced. It tests the trip detail screen and its promo
 * arithmetic, saving for later, contacting the operator, ordering by scanning a vehicle QR code in
 * DecoderActivity, the history tab with local and server orders, rating, and the plain scan
 * screen. trip() builds the trip and hands it over in SharedPref's order2 slot; ordered() places
 * it on the server directly through the app's Retrofit API. Saved trips live in the app's Room
 * order database via db(), while server orders, vehicles and points are read and changed through
 * backend.state(). showQr() feeds a generated QR frame to a screen's camera.
 */
package com.elvezo.atlas;

import android.Manifest;
import android.app.Activity;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.elvezo.atlas.SQLite.order.AppDbOrder;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.activity.DecoderActivity;
import com.elvezo.atlas.activity.DetailOrderActivity;
import com.elvezo.atlas.activity.InfoDriverActivity;
import com.elvezo.atlas.activity.RatingActivity;
import com.elvezo.atlas.activity.ScanActivity;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Info;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip detail, ordering by QR, the history tab, rating, the QR screen and their rules. */
public class OrderTest extends AppTest {
    /**
     * Formats amounts the way the screens do, so expected prices compare as text.
     */
    private final Helper helper = new Helper();

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void detailShowsTheTripAndScanLaterSavesItWithoutThePromo() throws Exception {
        SharedPref s = loggedIn();
        // loggedIn() leaves promo D1 active, so trip() copies its id and its 2000 value into the
        // order.
        s.setOrder2(trip(s, "Alun-Alun"));
        DetailOrderActivity a = start(DetailOrderActivity.class);
        assertEquals("5.2 km", text(a, R.id.tv_jarak));
        assertEquals("14 menit", text(a, R.id.tv_waktu));
        assertEquals(helper.convertRupiah(22000), text(a, R.id.tv_harga));
        assertEquals(helper.convertRupiah(2000), text(a, R.id.tv_potongan));
        // The total is the price minus the promo value: 22000 − 2000 = 20000.
        assertEquals(helper.convertRupiah(20000), text(a, R.id.tv_totalHarga));

        // Saving for later drops the promo. The dialog warns first, and confirming with "Batalkan"
        // stores the order with promo "0" and clears the active promo.
        withText(a.getWindow().getDecorView(), "Scan Nanti").performClick();
        assertTrue(dialogTexts().contains("Promo dibatalkan"));
        clickInDialog("Batalkan");
        waitFor(() -> dialogTexts().contains("Order Disimpan"));
        TbOrder[] saved = db().daoOrder().selectAllData();
        assertEquals(1, saved.length);
        assertEquals("0", saved[0].promo);
        assertEquals("Gedung Sate, Jl. Diponegoro", saved[0].origin_name);
        assertNull(s.getPromoPromoAktif());
        // The confirmation's "Ya" returns to the map on its history tab and closes the detail
        // screen.
        clickInDialog("Ya");
        Intent next = nextStarted();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("riwayat", next.getStringExtra("extra"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutPromoTheTotalIsThePriceAndSavingAsksNothing() throws Exception {
        SharedPref s = loggedIn();
        s.setOrder2(trip(s, "Alun-Alun"));
        // "Tidak" on the promo question saves nothing and keeps the promo.
        DetailOrderActivity a = start(DetailOrderActivity.class);
        withText(a.getWindow().getDecorView(), "Scan Nanti").performClick();
        // Refusing the warning leaves the database and the active promo untouched.
        clickInDialog("Tidak");
        assertEquals(0, db().daoOrder().selectAllData().length);
        assertEquals("D1", s.getPromoPromoAktif().id);

        s.clearPromoAktif();
        s.setOrder2(trip(s, "Alun-Alun"));
        a = start(DetailOrderActivity.class);
        // Without a promo, the promo block is hidden, the total equals the price and saving goes
        // straight to the saved dialog.
        assertEquals(View.GONE, a.findViewById(R.id.div_promo).getVisibility());
        assertEquals(helper.convertRupiah(22000), text(a, R.id.tv_totalHarga));
        withText(a.getWindow().getDecorView(), "Scan Nanti").performClick();
        waitFor(() -> dialogTexts().contains("Order Disimpan"));
        assertEquals(22000, db().daoOrder().selectAllData()[0].harga);
    }

    @Test
    public void operatorIsCalledByPhoneOrOnWhatsAppInInternationalForm() throws Exception {
        SharedPref s = loggedIn();
        s.setOrder2(trip(s, "Alun-Alun"));
        // The phone option dials the operator number from the stored info unchanged.
        Intent dial = contact("Telepon");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022-1234567", dial.getDataString());
        Info info = s.getInfo();
        // Each WhatsApp form reduces to digits. A leading 0 becomes 62, a bare 8 gets 62 in front,
        // and +62 keeps its plus; for example, "0812-3456-7891" becomes "6281234567891".
        String[][] forms = {{"0812-3456-7891", "6281234567891"}, {"812 3456 7891", "6281234567891"},
                {"+62 812-3456-7891", "+6281234567891"}};
        for (String[] form : forms) {
            // The number is changed in the stored info before each contact() call, which starts a
            // new detail screen that reads it again.
            info.information.whatsapp = form[0];
            s.setInfo(info);
            Intent wa = contact("WhatsApp");
            assertEquals(Intent.ACTION_VIEW, wa.getAction());
            String url = wa.getDataString();
            assertTrue(url, url.startsWith("https://api.whatsapp.com/send?phone=" + form[1] + "&text="));
            // The prefilled message names the user and puts the trip's origin in parentheses.
            assertTrue(url, url.contains("Saya Budi Santoso") && url.contains("( Gedung Sate, Jl. Diponegoro )"));
        }
    }

    @Test
    public void scannedVehicleOrdersTheSavedTripAndShowsTheDriver() throws Exception {
        SharedPref s = loggedIn();
        TbOrder saved = trip(s, "Alun-Alun");
        // The trip is first saved locally, as from the history tab, and its row id is kept on
        // order2.
        saved.id_tb = (int) db().daoOrder().insertData(saved);
        s.setOrder2(saved);
        // While the camera is denied, the scanner view is not created and the permission is
        // requested; granting it through the callback builds the view that showQr() needs.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        DecoderActivity a = launch(DecoderActivity.class,
                new Intent(app, DecoderActivity.class).putExtra("riwayat", "riwayatAktif")).get();
        assertNull(a.findViewById(R.id.qrdecoderview));
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // A known vehicle code places the order on the server. It adds point_per_order to the
        // user's 150 points, both there and in SharedPref, removes the locally saved trip and
        // clears the promo.
        showQr(a, "ATL-001");
        Intent[] next = new Intent[1];
        waitForStart(InfoDriverActivity.class, next);
        JsonArray orders = serverOrders();
        assertEquals(1, orders.size());
        assertEquals("ATL-001", orders.get(0).getAsJsonObject().get("armada").getAsString());
        int points = 150 + backend.state().get("point_per_order").getAsInt();
        assertEquals(points, backend.state().getAsJsonObject("points").get("1").getAsInt());
        assertEquals(String.valueOf(points), s.getPoin());
        assertEquals(0, db().daoOrder().selectAllData().length);
        assertNull(s.getPromoPromoAktif());

        // Opened with the intent the scanner started, the driver screen shows the discounted
        // total, the trip's distance and places, and vehicle details from the server's record.
        InfoDriverActivity info = launch(InfoDriverActivity.class, next[0]).get();
        assertEquals(helper.convertRupiah(20000), text(info, R.id.tv_harga));
        assertEquals("Tarif Perjalanan (5.2 km)", text(info, R.id.tv_jarak));
        assertEquals("Gedung Sate, Jl. Diponegoro", text(info, R.id.tv_lokasiAwal));
        assertEquals("Alun-Alun, Jl. Asia Afrika", text(info, R.id.tv_lokasiTujuan));
        assertEquals(": Toyota Avanza", text(info, R.id.tv_armada));
        assertEquals(": A-01", text(info, R.id.tv_noLambung));
        assertEquals(": D 1234 AB", text(info, R.id.tv_noPolisi));
    }

    @Test
    public void unknownVehicleCodeIsRefusedAndANewScanGoesThrough() throws Exception {
        SharedPref s = loggedIn();
        s.setOrder2(trip(s, "Alun-Alun"));
        DecoderActivity a = start(DecoderActivity.class);
        // An unknown code is refused with a dialog, and nothing is stored on the server.
        showQr(a, "ATL-999");
        waitFor(() -> dialogTexts().contains("Gagal Mengirim Data"));
        assertTrue(dialogTexts().contains("Kode armada tidak ditemukan"));
        assertEquals(0, serverOrders().size());
        // Dismissing with "Ok" allows scanning again; the next code goes through, and its vehicle
        // type replaces the one on order2.
        clickInDialog("Ok");
        showQr(a, "ATL-002");
        waitForStart(InfoDriverActivity.class, new Intent[1]);
        assertEquals("Daihatsu Xenia", s.getOrder2().jenis_mobil);
    }

    /** A server error, then a reply that can't be read: each shows a dialog whose button lets a new scan through. */
    @Test
    public void failedOrderLetsANewScanThrough() throws Exception {
        SharedPref s = loggedIn();
        s.setOrder2(trip(s, "Alun-Alun"));
        DecoderActivity a = start(DecoderActivity.class);
        // With the vehicles list removed, the server fails the order.
        JsonArray vehicles = backend.state().remove("vehicles").getAsJsonArray();
        showQr(a, "ATL-001");
        waitFor(() -> dialogTexts().contains("Gagal Mengirim Data"));
        clickInDialog("Ok");
        backend.state().add("vehicles", vehicles);
        // Only ATL-001's no_polisi becomes a JSON object, so its reply cannot be read, while
        // ATL-002 stays intact for the final scan.
        vehicles.get(0).getAsJsonObject().add("no_polisi", new JsonObject());
        showQr(a, "ATL-001");
        waitFor(() -> dialogTexts().contains("Gagal terhubung ke server"));
        clickInDialog("Coba Lagi");
        showQr(a, "ATL-002");
        waitForStart(InfoDriverActivity.class, new Intent[1]);
    }

    @Test
    public void historyTabListsSavedOrdersToOpenOrDeleteAndFinishedOnesFromTheServer() throws Exception {
        SharedPref s = loggedIn();
        TbOrder saved = trip(s, "Alun-Alun");
        // A creation time is given, so the row has a time to show.
        saved.created_at = "2024-05-01 08:30:00";
        saved.id_tb = (int) db().daoOrder().insertData(saved);
        // A second trip is ordered on the server, so the tab has one row from each source.
        TbOrder done = ordered(s, "Stasiun Hall");
        MapsActivity m = launch(MapsActivity.class, new Intent(app, MapsActivity.class).putExtra("extra", "riwayat")).get();
        View root = m.getWindow().getDecorView();
        // Server rows arrive asynchronously; once the server trip is shown, both sources are
        // loaded.
        waitFor(() -> withText(root, "Stasiun Hall, Jl. Asia Afrika") != null);
        String shown = texts(root);
        // Each row reads destination | distance | price. The local row shows its stored 22000, and
        // the server row shows 20000.
        assertTrue(shown, shown.contains("Alun-Alun, Jl. Asia Afrika | 5.2 km | " + helper.convertRupiah(22000)));
        assertTrue(shown, shown.contains("Stasiun Hall, Jl. Asia Afrika | 5.2 km | " + helper.convertRupiah(20000)));

        // A local row opens the detail screen with that order put in order2.
        row(root, "Alun-Alun, Jl. Asia Afrika").performClick();
        Intent detail = nextStarted();
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(saved.id_tb, s.getOrder2().id_tb);
        DetailOrderActivity d = launch(DetailOrderActivity.class, detail).get();
        withText(d.getWindow().getDecorView(), "Scan Sekarang").performClick();
        // From a saved trip, scanning now starts the scanner with "riwayatAktif", the same flag
        // the scan test uses for a saved trip.
        assertEquals("riwayatAktif", nextStarted().getStringExtra("riwayat"));
        withText(d.getWindow().getDecorView(), "Hapus").performClick();
        // Confirming the delete removes the row and closes the detail screen.
        clickInDialog("Hapus");
        assertEquals(0, db().daoOrder().selectAllData().length);
        assertTrue(d.isFinishing());

        // A server row opens the driver screen instead, with that server order in order2.
        row(root, "Stasiun Hall, Jl. Asia Afrika").performClick();
        Intent info = nextStarted();
        assertEquals(InfoDriverActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(done.id, s.getOrder2().id);
    }

    @Test
    public void historyShowsNoonOrdersAtNoonAndAnOrderSavedWhileAway() throws Exception {
        SharedPref s = loggedIn();
        ordered(s, "Stasiun Hall");
        // The server copy's time is moved to five past noon, which the row must show as 12:05.
        serverOrders().get(0).getAsJsonObject().addProperty("created_at", "2024-05-01 12:05:00");
        org.robolectric.android.controller.ActivityController<MapsActivity> c =
                launch(MapsActivity.class, new Intent(app, MapsActivity.class).putExtra("extra", "riwayat"));
        View root = c.get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        waitFor(() -> withText(root, "Stasiun Hall, Jl. Asia Afrika") != null);
        assertTrue(texts(root), texts(root).contains("Tidak ada data | 01 May, 12:05 | Gedung Sate"));

        // A trip saved while the screen is open must appear after a pause and resume.
        TbOrder saved = trip(s, "Alun-Alun");
        saved.created_at = "2024-05-01 12:30:00";
        db().daoOrder().insertData(saved);
        c.pause().resume();
        waitFor(() -> texts(root).contains("01 May, 12:30 | Gedung Sate, Jl. Diponegoro | Alun-Alun"));
    }

    @Test
    public void historyLeftLateOrBeforeItLoadsShowsItsPagesOnReturn() throws Exception {
        SharedPref s = loggedIn();
        TbOrder saved = trip(s, "Alun-Alun");
        saved.created_at = "2024-05-01 08:30:00";
        db().daoOrder().insertData(saved);
        MapsActivity m = launch(MapsActivity.class, new Intent(app, MapsActivity.class).putExtra("extra", "riwayat")).get();
        View root = m.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Leaving the history tab and coming back must still show the saved trip.
        tab(m, R.id.navigation_about);
        tab(m, R.id.navigation_history);
        assertTrue(texts(root), withText(root, "Alun-Alun, Jl. Asia Afrika") != null);

        // The session is replaced before the next visits; the local row must show whatever the
        // server answers.
        s.setString("session", "token-lain");
        synchronized (backend) { // the stand-in answers nothing while this is held, like a slow server
            // The tab is left and revisited while the lock is held, so the requests are still
            // unanswered when the tab is finally left.
            tab(m, R.id.navigation_about);
            tab(m, R.id.navigation_history);
            assertTrue(texts(root), withText(root, "Alun-Alun, Jl. Asia Afrika") != null);
            tab(m, R.id.navigation_about);
        }
        // After the lock is released, a second of real time passes, so the late replies are
        // handled while the history tab is away.
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
    }

    @Test
    public void ratingIsSentAndTheRatedTripHidesTheRatingButton() throws Exception {
        SharedPref s = loggedIn();
        // The rated trip is a server order, put in order2 as the history tab would.
        s.setOrder2(ordered(s, "Alun-Alun"));
        InfoDriverActivity info = launch(InfoDriverActivity.class,
                new Intent(app, InfoDriverActivity.class).putExtra("extra", "order")).get();
        // For a fresh order, the driver screen offers rating, which opens RatingActivity.
        withText(info.getWindow().getDecorView(), "Beri Rating").performClick();
        Intent rate = nextStarted();
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        RatingActivity r = launch(RatingActivity.class, rate).get();
        ((RatingBar) r.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) r.findViewById(R.id.edt_ulasan)).setText("Sopir ramah");
        // Sending stores the stars as the string "4", together with the review, on the server
        // order, then returns to the map.
        r.findViewById(R.id.btn_kirim).performClick();
        waitForStart(MapsActivity.class, new Intent[1]);
        JsonObject stored = serverOrders().get(0).getAsJsonObject();
        assertEquals("4", stored.get("rating").getAsString());
        assertEquals("Sopir ramah", stored.get("ulasan").getAsString());

        // Reopened as a detail for that rated trip, the rating card is hidden.
        info = launch(InfoDriverActivity.class, new Intent(app, InfoDriverActivity.class).putExtra("extra", "detail")).get();
        assertEquals(View.GONE, info.findViewById(R.id.infodriver_cv_rating).getVisibility());
    }

    @Test
    public void scanScreenShowsTheDecodedText() throws Exception {
        ScanActivity a = start(ScanActivity.class);
        showQr(a, "Taksi Atlas 42");
        assertEquals("Taksi Atlas 42", text(a, R.id.result_text_view));
    }

    @Test
    public void orderDaoGivesNewIdsListsNewestFirstAndDeletesById() throws Exception {
        AppDbOrder db = db();
        // trip(null, ...) builds orders without promo fields.
        long first = db.daoOrder().insertData(trip(null, "Alun-Alun"));
        long second = db.daoOrder().insertData(trip(null, "Stasiun Hall"));
        // Ids grow with each insert, and selectAllData lists the newest first.
        assertTrue(first > 0 && second > first);
        TbOrder[] all = db.daoOrder().selectAllData();
        assertEquals(second, all[0].id_tb);
        assertEquals("Stasiun Hall, Jl. Asia Afrika", all[0].destination_name);
        assertEquals(first, all[1].id_tb);
        // deleteById returns the number of rows removed.
        assertEquals(1, db.daoOrder().deleteById((int) first));
        all = db.daoOrder().selectAllData();
        assertEquals(1, all.length);
        assertEquals(second, all[0].id_tb);
    }

    /** The trip as MapsActivity's "Scan" leaves it in SharedPref, with the active promo if any. */
    private static TbOrder trip(SharedPref s, String to) {
        TbOrder o = new TbOrder();
        // Fixed trip values: 5.2 km, 22000 and 14 minutes, so the screens' distance, price and
        // time texts are known in advance.
        o.jarak = "5.2";
        o.harga = 22000;
        o.waktu = "14 menit";
        o.origin_name = "Gedung Sate, Jl. Diponegoro";
        o.destination_name = to + ", Jl. Asia Afrika";
        o.origin = "-6.9025|107.6188";
        o.destination = "-6.9218|107.6071";
        // Promo fields are filled only for a non-null SharedPref that holds an active promo.
        if (s != null && s.getPromoPromoAktif() != null) {
            o.promo = s.getPromoPromoAktif().id;
            o.nilaiPromo = s.getPromoPromoAktif().value;
        }
        return o;
    }

    /** A trip ordered on the server with vehicle ATL-001, as DecoderActivity sends it. */
    private static TbOrder ordered(SharedPref s, String to) throws Exception {
        TbOrder o = trip(s, to);
        o.armada = "ATL-001";
        // The call runs synchronously through the app's own Retrofit client with action "order";
        // the returned data is the server's copy of the order, with its server id.
        return ApiConfig.getInstanceRetrofit().order(s.getIdUser(), s.getSession(), "order", o).execute().body().data;
    }

    private static JsonArray serverOrders() {
        // Orders are kept per user id; "1" is the logged-in user, and a user with no orders gets
        // an empty array.
        JsonObject all = backend.state().getAsJsonObject("orders");
        return all.has("1") ? all.getAsJsonArray("1") : new JsonArray();
    }

    private AppDbOrder db() {
        // A new Room instance on each call, over the app's database file, so the test sees rows
        // the screens saved; main-thread queries allow direct assertions.
        return Room.databaseBuilder(app, AppDbOrder.class, "Database_13").allowMainThreadQueries().build();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tab(MapsActivity m, int item) {
        ((android.support.design.widget.BottomNavigationView) m.findViewById(R.id.navigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row that shows this text. */
    private static View row(View root, String text) {
        // Climbs from the text view to the ancestor that is a direct child of the RecyclerView,
        // which is the row's item view that takes clicks.
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Picks the operator contact in the detail screen's call dialog and returns the started intent. */
    private Intent contact(String way) {
        DetailOrderActivity a = start(DetailOrderActivity.class);
        a.findViewById(R.id.btn_call).performClick();
        ((View) withText(dialog().getWindow().getDecorView(), way).getParent()).performClick();
        return nextStarted();
    }

    /** Shows the QR code of text to the screen's back camera as one NV21 preview frame. */
    private static void showQr(Activity a, String text) throws Exception {
        QRCodeReaderView view = a.findViewById(R.id.qrdecoderview);
        // The reader's camera field is private, so it is read by reflection to get the preview
        // size and to feed it a frame.
        Camera camera = ReflectionHelpers.getField(view, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square as tall as the preview, placed at the left of the frame.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame is a full luma plane followed by interleaved chroma at half its size:
        // width × height × 3/2 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0x80 is neutral chroma, so the image is grey-scale; the loop below overwrites the luma
        // plane.
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (x < m.getWidth() && m.get(x, y)) ? 0 : (byte) 255;
        // The frame is delivered as a preview callback for the reader to decode, and idling runs
        // whatever the decode posts to the main thread.
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
