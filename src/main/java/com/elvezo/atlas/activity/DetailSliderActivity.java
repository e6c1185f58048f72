/*
 * Shows the full text of one slider item that an earlier screen stored in SharedPref, rather than
 * receiving it through the intent. onCreate binds the views, wires the back button, then reads the
 * stored Slider and fills the name and description. Leaving the screen plays a slide-up
 * transition.
 */
package com.elvezo.atlas.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.elvezo.atlas.R;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Slider;

public class DetailSliderActivity extends AppCompatActivity {
    private SharedPref sharedPref;

    //Variable
    private ImageView btnBack;
    private TextView tvNama;
    private TextView tvDec;
    private Slider slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_slider);
        Animatoo.animateSlideLeft(this);
        // The views must be bound before setValue runs, because setValue writes into tvNama and
        // tvDec.
        initView();
        mainButton();
        sharedPref = new SharedPref(this);
        // Reads the item that is currently saved in SharedPref, so this screen shows whatever was
        // stored last.
        slider = sharedPref.getSlider();
        setValue();
    }

    private void setValue() {
        tvNama.setText(slider.nama);
        // The description is stored as HTML; "" + result keeps only the Spanned's plain text, so
        // tags are stripped and the styling is not kept.
        Spanned result = Html.fromHtml(slider.deskripsi);
        tvDec.setText("" + result);
    }

    private void mainButton() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvNama = findViewById(R.id.tv_nama);
        tvDec = findViewById(R.id.tv_dec);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(), so the slide-up transition applies to the screen being
        // closed.
        Animatoo.animateSlideUp(this);
    }
}
