/*
 * Shows one promo loaded from SharedPref: its name, expiry date, point cost and discount value.
 * What the main button does depends on the "extra" intent value, read before the views are filled.
 * With "promosaya", the button stores the promo's id and value as the active promo in SharedPref
 * and returns to MapsActivity. DecoderActivity clears that active promo after a successful order.
 * With no extra, the button passes a redeem request to MyAlertDialog.alertPromo.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.alertDialog.MyAlertDialog;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.PromoAktif;

public class DetailPromoActivity extends AppCompatActivity {
    private ImageView btnBack;
    private TextView tvExp, tvPoin, tvPotongan, tvDesc;
    private Button btnRedeem;
    private Promo promo;
    private SharedPref sharedPref;
    private TextView tvNama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_promo);
        Animatoo.animateSlideLeft(this);
        initView();

        sharedPref = new SharedPref(this);
        promo = sharedPref.getPromo();

        getIntentExtra();
        setValue();
        mainButton();
    }

    /**
     * A non-null extra other than "promosaya" leaves the button with no click listener.
     */
    private void getIntentExtra(){
        Intent prevIntent = getIntent();
        String extra = prevIntent.getStringExtra("extra");
        if ( extra != null ){
            if ( extra.equals("promosaya") ){
                btnRedeem.setText("Pakai");
                btnRedeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PromoAktif promoAktif = new PromoAktif();
                        promoAktif.id = promo.id;
                        promoAktif.value = promo.value;
                        // Only the id and value are copied into the active promo.
                        sharedPref.setPromoAktif(promoAktif);

                        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                        // CLEAR_TOP removes activities stacked above an existing MapsActivity, and
                        // finish closes this screen as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
        else {
            btnRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request object carries only the promo id, placed in its promo field. The
                    // full promo is passed next to it.
                    Promo redeemRequest = new Promo();
                    redeemRequest.promo = promo.id;
                    MyAlertDialog.alertPromo(DetailPromoActivity.this, redeemRequest, promo, 0);
                }
            });
        }
    }

    private void mainButton() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setValue() {
        tvNama.setText(promo.nama);
        // tgl_exp must be in yyyy-MM-dd form and is shown with the full month name in dd MMMM yyyy
        // form.
        tvExp.setText(
                new Helper().convertDateTime(promo.tgl_exp, "yyyy-MM-dd", "dd MMMM yyyy")+""
        );
        tvPoin.setText(
                promo.point + " Poin"
        );
        // promo.value is text and must parse as an integer, or Integer.valueOf throws before the
        // screen is filled.
        tvPotongan.setText(
                new Helper().convertRupiah(Integer.valueOf(promo.value))+""
        );
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvExp = findViewById(R.id.tv_exp);
        tvPoin = findViewById(R.id.tv_poin);
        tvPotongan = findViewById(R.id.tv_potongan);
        tvDesc = findViewById(R.id.tv_desc);
        btnRedeem = findViewById(R.id.btn_redeem);
        tvNama = findViewById(R.id.tv_nama);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideUp(this);
    }
}
