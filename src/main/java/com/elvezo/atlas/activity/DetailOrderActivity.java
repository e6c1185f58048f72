/*
 * Shows the pending order stored in SharedPref, with distance, time, price and any promo discount.
 * The user can scan a vehicle code now, save the order to the local Room history for later, or
 * contact support by phone or WhatsApp. onCreate's order matters: views are bound before setValue
 * fills them, the database is opened before any button can use it, and getIntentExtra runs after
 * mainButton so it can replace the save listener. When opened with extra "detail", the second
 * button deletes the stored order instead of saving it. Saving runs on a background task and ends
 * in a dialog that returns to MapsActivity.
 */
package com.elvezo.atlas.activity;

import android.app.AlertDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.AppDbOrder;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.User;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;

public class DetailOrderActivity extends AppCompatActivity {
    private Button detailCvScannow, btnScanLater;
    /**
     * Opened in setupDatabase with main-thread queries allowed. The delete in getIntentExtra runs
     * on the UI thread, while the insert uses an AsyncTask.
     */
    private AppDbOrder db;
    private TbOrder order;
    private LinearLayout divPromo;
    private SharedPref sharedPref;
    private FloatingActionButton btnCall;
    private TextView tvJarak, tvWaktu, tvHarga, tvPotongan, tvTotalHarga, tvPromo;
    private int potongan = 10000;
    private Info info;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order);
        initView();
        Animatoo.animateSlideUp(this);

        sharedPref = new SharedPref(this);
        order = sharedPref.getOrder2();
        info = sharedPref.getInfo();
        user = sharedPref.getUser();

        setupDatabase();
        mainButton();
        setValue();
        getIntentExtra();
    }

    /**
     * Runs after mainButton, so setOnClickListener here replaces the simpanData listener on the
     * same button rather than adding a second one.
     */
    private void getIntentExtra(){
        Intent prevIntent = getIntent();
        String extra = prevIntent.getStringExtra("extra");

        if ( extra != null ){
            if ( extra.equals("detail") ){
                btnScanLater.setText("Hapus");
                btnScanLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(DetailOrderActivity.this, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText("Hapus Order!")
                                .setContentText("Detail Order akan dihapus dari riwayat order")
                                .setConfirmText("Hapus")
                                .setCancelText("Batal")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        // On confirm, the screen closes and the row keyed by the
                                        // order's id_tb is deleted synchronously.
                                        pDialog.dismiss();
                                        onBackPressed();
                                        db.daoOrder().deleteById(order.id_tb);
                                    }
                                });
                        pDialog.show();
                    }
                });
            }
        }
    }

    private void setupDatabase() {
        Context context = this.getApplicationContext();
        // This database name must match the one DecoderActivity opens, or a successful scan would
        // not remove the saved row.
        db = Room.databaseBuilder(context, AppDbOrder.class, "Database_13")
                .allowMainThreadQueries().build();
    }

    /**
     * order.promo must be non-null. The value "0" means no promo, so the discount row stays hidden
     * and the total equals the price.
     */
    private void setValue() {

        tvJarak.setText(order.jarak + " km");
        tvWaktu.setText(order.waktu + "");
        tvHarga.setText(new Helper().convertRupiah(order.harga)+"");
        tvTotalHarga.setText(new Helper().convertRupiah(order.harga)+"");


        if ( ! order.promo.equals("0") ){
            divPromo.setVisibility(View.VISIBLE);
            tvPotongan.setText(
                    new Helper().convertRupiah(Integer.valueOf(order.nilaiPromo))+""
            );
            // nilaiPromo is text and must parse as an integer, or Integer.valueOf throws. For
            // example, harga 50000 with nilaiPromo "10000" shows a discount of 10000 and a total
            // of 40000.
            tvTotalHarga.setText(new Helper().convertRupiah(order.harga-Integer.valueOf(order.nilaiPromo))+"");
        }
    }

    private void mainButton() {
        detailCvScannow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailOrderActivity.this, DecoderActivity.class);
                Intent prevIntent = getIntent();
                // The active-history marker is passed on so DecoderActivity deletes this order's
                // local row once the server accepts it.
                String extra = prevIntent.getStringExtra("riwayat");
                if ( extra != null ){
                    if ( extra.equals("riwayatAktif") ){
                        intent.putExtra("riwayat", "riwayatAktif");
                    }
                }
                startActivity(intent);
            }
        });
        btnScanLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpanData();
            }
        });

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directCallAction();
            }
        });

    }

    private void directCallAction() {
        // A dialog pinned to the bottom of the window offers two contact options. Each option
        // starts its intent and then dismisses the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_call, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        Window window = alertDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout btn_wa = view.findViewById(R.id.btn_wa);
        LinearLayout btn_call = view.findViewById(R.id.btn_call);

        btn_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directWA();
                alertDialog.dismiss();
            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directCall();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void directCall(){
        String phone = info.information.telephone;
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is used.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
    private void directWA(){
        // Spaces and dashes are removed, then the number is turned into the 62 prefix form. For
        // example, "0812-345" becomes "0812345" and then "62812345"; "812345" becomes "62812345";
        // a number starting with "+" is left unchanged.
        String phone = info.information.whatsapp.replace(" ", "").replace("-","");
        if ( phone.startsWith("08") ){
            phone = "62" + phone.substring(1);
        }
        else if ( ! phone.startsWith("+") && phone.startsWith("8") ){
            phone = "62" + phone;
        }
        // The message is made of a greeting from getWaktu, the user's name and the order's origin
        // name.
        String text = getWaktu()+" Taksi Atlas, \n"
                + "Saya "+user.nama+", ingin memesan armada di alamat \n"
                + "( "+order.origin_name+" )";
        String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + text;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private String getWaktu(){
        String waktu = null;

        long milliseconds = System.currentTimeMillis();
        // The "kk" pattern gives hours 1–24, so midnight comes out as 24.
        SimpleDateFormat sdf = new SimpleDateFormat("kk");
        int jam = Integer.parseInt(sdf.format(milliseconds));
        // The thresholds split the day as 19–24, 16–18, 11–15 and 1–10. For example, 15:30 gives
        // 15, which is not above 15 but is above 10, so it returns the third greeting.
        if (jam > 18)
            waktu = "Selamat Malam";
        else if (jam > 15)
            waktu = "Selamat Sore";
        else if (jam > 10)
            waktu = "Selamat Siang";
        else if (jam <= 10)
            waktu = "Selamat pagi";

        return waktu;
    }

    private void simpanData() {
        // An order with a promo needs confirmation, because saving drops the promo. If the user
        // cancels, nothing is saved and the active promo is kept.
        if ( ! order.promo.equals("0")){
            final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Promo dibatalkan")
                    .setContentText("Promo akan di batalkan pada scan nanti.")
                    .setConfirmText("Batalkan")
                    .setCancelText("Tidak")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            long currentDateTime = System.currentTimeMillis();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                            // The timestamp uses the same 1–24 hour field as getWaktu.
                            order.created_at= sdf.format(currentDateTime);
                            // The saved order carries no promo, and the active promo is cleared so
                            // it is not applied later.
                            order.promo = "0";
                            insertData(order);
                            sharedPref.clearPromoAktif();
                            pDialog.dismiss();
                        }
                    });
            pDialog.show();
        }
        else {
            long currentDateTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            order.created_at= sdf.format(currentDateTime);
            insertData(order);
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after the activity finishes.
        super.onBackPressed();
        Animatoo.animateSlideRight(this);
    }

    /**
     * The Room insert runs off the main thread. The returned row id is not used; onPostExecute
     * shows the follow-up dialog on the UI thread.
     */
    private void insertData(final TbOrder data){
        new AsyncTask<Void, Void, Long>(){
            @Override
            protected Long doInBackground(Void... v) {
                return db.daoOrder().insertData(data);
            }

            @Override
            protected void onPostExecute(Long id) {
                alart();
            }
        }.execute();
    }

    private void alart(){

        // The dialog cannot be cancelled, so the user has to pick one of its two buttons.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.view_dialog_order, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);

        TextView btnOk= view.findViewById(R.id.btn_ok);
        TextView btnNo = view.findViewById(R.id.btn_no);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                intent.putExtra("extra", "riwayat");
                // CLEAR_TOP removes any activities above an existing MapsActivity, and finish
                // closes this screen too. The OK path only differs by passing extra "riwayat".
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();
    }

    private void initView() {
        detailCvScannow = findViewById(R.id.detail_cv_scannow);
        btnScanLater = findViewById(R.id.btn_scanLater);
        tvJarak = findViewById(R.id.tv_jarak);
        tvWaktu = findViewById(R.id.tv_waktu);
        tvHarga = findViewById(R.id.tv_harga);
        tvPotongan = findViewById(R.id.tv_potongan);
        tvTotalHarga = findViewById(R.id.tv_totalHarga);
        divPromo = findViewById(R.id.div_promo);
        btnCall = findViewById(R.id.btn_call);

    }
}
