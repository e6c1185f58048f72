/*
 * Shows the details of one trip order that an earlier screen stored in SharedPref: the places,
 * price, distance and vehicle. The rating button opens RatingActivity and passes on an "extra"
 * value of "order" when this screen received it. That same extra changes back navigation: instead
 * of a normal back step, the user returns to MapsActivity with the activities above it cleared. An
 * order that already has a review hides the rating button.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;

public class InfoDriverActivity extends AppCompatActivity {

    //Variable
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView tvLokasiAwal, tvLokasiTujuan, tvHarga, tvJarak, tvArmada, tvNoLambung, tvNoPolisi, tvTest;
    private ImageView imgProfie, imgAsset,naik2,turun2;
    private LinearLayout divHarga;
    private Button infodriverCvRating;

    private TbOrder order;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_driver);

        initView();

        sharedPref = new SharedPref(this);
        // The order must be loaded before setValue, which reads every displayed value from it.
        order = sharedPref.getOrder2();
        mainButton();
        setToolbar();
        setValue();

    }

    private void mainButton() {
        infodriverCvRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the application context, so FLAG_ACTIVITY_NEW_TASK is
                // added. finish() removes this screen, so back from the rating screen does not
                // return here.
                Intent intent = new Intent(getApplicationContext(), RatingActivity.class);
                String extra = getIntent().getStringExtra("extra");
                if (extra != null && extra.equals("order")) {
                    intent.putExtra("extra", "order");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setValue() {
        // The shown price is harga minus diskon, where diskon is a string parsed as an integer.
        // For example, 25000 and "5000" give 20000 before convertRupiah formats it; a non-numeric
        // diskon makes Integer.valueOf throw NumberFormatException.
        tvHarga.setText("" + new Helper().convertRupiah(order.harga - Integer.valueOf(order.diskon)));
        // For jarak 7 the label reads "Tarif Perjalanan (7 km)".
        tvJarak.setText("Tarif Perjalanan (" + order.jarak + " km)");
        tvLokasiAwal.setText(order.origin_name);
        tvLokasiTujuan.setText(order.destination_name);
        tvArmada.setText(": " + order.jenis_mobil);
        tvNoLambung.setText(": " + order.no_lambung);
        tvNoPolisi.setText(": " + order.no_polisi);
       Log.d("Respon Ulasan",""+order.ulasan);
       // A non-null ulasan means the order already has a review, so the rating button is hidden.
       if (order.ulasan != null){
            infodriverCvRating.setVisibility(View.GONE);
            infodriverCvRating.setText("Order Baru");
            infodriverCvRating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Info Perjalanan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initView() {
        infodriverCvRating = findViewById(R.id.infodriver_cv_rating);
        tvLokasiAwal = findViewById(R.id.tv_lokasiAwal);
        tvLokasiTujuan = findViewById(R.id.tv_lokasiTujuan);
        tvHarga = findViewById(R.id.tv_harga);
        tvJarak = findViewById(R.id.tv_jarak);
        tvArmada = findViewById(R.id.tv_armada);
        tvNoLambung = findViewById(R.id.tv_noLambung);
        tvNoPolisi = findViewById(R.id.tv_noPolisi);
        divHarga = findViewById(R.id.div_harga);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        imgAsset = findViewById(R.id.img_asset);
        tvTest = findViewById(R.id.tv_test);
        naik2 = findViewById(R.id.naik2);
        turun2 = findViewById(R.id.turun2);
    }

    @Override
    public void onBackPressed() {
        String extra = getIntent().getStringExtra("extra");
        // Only when opened with extra "order" does back skip the normal stack. CLEAR_TOP closes
        // the activities above an existing MapsActivity, and this screen finishes itself.
        if (extra != null && extra.equals("order")) {
            Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow follows the same rule as the back button, including the
        // MapsActivity redirect.
        onBackPressed();
        return true;
    }
}
