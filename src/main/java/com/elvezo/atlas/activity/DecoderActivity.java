/*
 * Scans a QR code with the back camera and sends it as the vehicle code of the order saved in
 * SharedPref. The camera view is only built once camera permission is held, either at once in
 * onCreate or from the permission result callback. onQRCodeRead lets only the first read through,
 * guarded by isShowing, and order() posts it through the Retrofit service. A successful reply
 * updates SharedPref, can remove the matching local Room row, and opens InfoDriverActivity. A
 * rejected or failed request shows a dialog whose confirm button clears isShowing, so the next
 * read is sent.
 */
package com.elvezo.atlas.activity;

import android.Manifest;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.AppDbOrder;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.PointsOverlayView;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.model.ResponModel;
import com.elvezo.atlas.utils.CallbackDialog;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DecoderActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Retrofit service set in the constructor, so it exists before onCreate; only order() uses it.
     */
    private ApiService api;
    private ViewGroup mainLayout;
    private QRCodeReaderView qrCodeReaderView;
    private TextView resultTextView;
    private CheckBox flashlightCheckBox;
    private CheckBox enableDecodingCheckBox;
    private PointsOverlayView pointsOverlayView;
    /**
     * Read from SharedPref each time order() runs; the response callback reads id_tb from this
     * same object and copies server fields onto it.
     */
    private TbOrder order;
    private SharedPref sharedPref;
    /**
     * The reader reports a code on every decoded frame, so this flag lets only the first read send
     * an order. Only the confirm button of a failure dialog sets it back to false.
     */
    private boolean isShowing = false;
    /**
     * Ties the requestPermissions calls in requestCameraPermission to the check in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;

    public DecoderActivity(){
        this.api = ApiConfig.getInstanceRetrofit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);
        mainLayout = this.findViewById(R.id.main_layout);
        sharedPref = new SharedPref(this);

        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // The reader view and camera are built only when permission is already held; otherwise the
        // permission result callback builds them later.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reader is null until permission is granted and initQRCodeReaderView has run, so the
        // lifecycle camera calls are skipped before then.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored.
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // Only CAMERA is requested, so a grant yields exactly one entry; an empty array, as from a
        // cancelled request, goes to the denied branch.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();
            initQRCodeReaderView();
        } else {
            Snackbar.make(mainLayout, "Camera permission request was denied.", Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Points are drawn for every decoded frame, even while a request is already in flight.
        pointsOverlayView.setPoints(points);

        if ( !isShowing ){
            isShowing = true;
            order(text);
        }
    }

    /**
     * The stored order gets the scanned text as its armada field and is posted with the user id
     * and session from SharedPref and the action "order". A loading dialog stays up until either
     * callback dismisses it.
     */
    private void order(String kodeQR){
        SweetAlert.alartLoading(this);
        order = sharedPref.getOrder2();
        order.armada = kodeQR;

        Call<ResponModel> call = api.order(
                sharedPref.getIdUser(), sharedPref.getSession(), "order", order);
        call.enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                SweetAlert.alertDismis();

                if (response.isSuccessful()) {
                    // success == 1 marks an accepted order; any other value shows the server's
                    // message and lets scanning resume.
                    if ( response.body().success == 1) {
                        Intent prevIntent = getIntent();
                        String extra = prevIntent.getStringExtra("riwayat");
                        // The "riwayat" extra is set by DetailOrderActivity only when the order
                        // came from the active history list. In that case its local Room row,
                        // keyed by id_tb, is deleted here.
                        if ( extra != null ){
                            if ( extra.equals("riwayatAktif") ){
                                Context context = getApplicationContext();
                                // Uses the same database name as DetailOrderActivity, so both
                                // reach the same table. The query runs on the main thread, which
                                // allowMainThreadQueries permits.
                                AppDbOrder db = Room.databaseBuilder(context, AppDbOrder.class, "Database_13")
                                        .allowMainThreadQueries().build();

                                int id = order.id_tb;
                                db.daoOrder().deleteById(id);
                                db.close();
                            }
                        }

                        // The active promo is cleared because it has been spent on this order.
                        sharedPref.clearPromoAktif();
                        TbOrder serverOrder = response.body().data;

                        // The local order object takes the server's price, vehicle details and id,
                        // but the server's own object is what gets stored in SharedPref.
                        order.harga = serverOrder.harga;
                        order.jenis_mobil = serverOrder.jenis_mobil;
                        order.no_lambung = serverOrder.no_lambung;
                        order.no_polisi = serverOrder.no_polisi;
                        order.id = serverOrder.id;
                        sharedPref.setOrder2(serverOrder);
                        // Points are stored as text, e.g. a point value of 25 is saved as "25". A
                        // reply without points keeps the stored value.
                        if (serverOrder.point != null) {
                            sharedPref.setString("poin", String.valueOf(serverOrder.point));
                        }

                        // isShowing is left true on this path, so later reads in this activity
                        // send nothing more.
                        Intent intent = new Intent(DecoderActivity.this, InfoDriverActivity.class);
                        intent.putExtra("extra", "order");
                        startActivity(intent);
                    }
                    else {
                        showAlert("Gagal Mengirim Data", response.body().message, SweetAlertDialog.ERROR_TYPE);
                    }
                }
                else {
                    // The server answered with an HTTP error status, so the HTTP status message is
                    // shown instead of a body message.
                    showAlert("Gagal Mengirim Data", response.message(), SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                // On a network or parsing failure, the retry dialog's confirm button resets
                // isShowing and clears the points, so the next read sends again.
                SweetAlert.alertDismis();
                SweetAlert.onFailure(DecoderActivity.this, t.getMessage(), new CallbackDialog() {
                    @Override
                    public void onPositiveClick(SweetAlertDialog sweet) {
                        isShowing = false;
                        pointsOverlayView.setPoints(null);
                        sweet.dismiss();
                    }
                });
                Log.d("respons", t.getMessage());
            }
        });
    }

    /**
     * The confirm button here, like the retry button of the connection failure dialog, lets a new
     * scan through again; it also clears the drawn points.
     */
    private void showAlert(String title, String message, int alertType){
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, alertType);
        pDialog.setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        isShowing = false;
                        pointsOverlayView.setPoints(null);
                        pDialog.dismiss();
                    }
                });
        pDialog.show();
    }

    /**
     * With a rationale due, the request waits until the user taps OK on an indefinite Snackbar;
     * otherwise it is made at once after a short notice.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, "Camera access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[] {
                            Manifest.permission.CAMERA
                    }, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();
        } else {
            Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.",
                    Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.CAMERA
            }, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // With attachToRoot true, inflate returns mainLayout itself, so the lookups below search
        // the whole layout.
        View content = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);

        qrCodeReaderView = content.findViewById(R.id.qrdecoderview);
        resultTextView = content.findViewById(R.id.result_text_view);
        flashlightCheckBox = content.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = content.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = content.findViewById(R.id.points_overlay_view);

        // Autofocus is retriggered every 2000 ms.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        // The two checkboxes map directly onto torch state and decoding on or off; turning
        // decoding off stops onQRCodeRead calls.
        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                qrCodeReaderView.setTorchEnabled(checked);
            }
        });

        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                qrCodeReaderView.setQRDecodingEnabled(checked);
            }
        });

        // Starts the preview right away; onResume and onPause then stop and restart it across
        // later pauses.
        qrCodeReaderView.startCamera();
    }
}
