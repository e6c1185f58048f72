/*
 * Shows the user's promo list fragment in R.id.container under a toolbar with an Up arrow.
 */
package com.elvezo.atlas.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elvezo.atlas.R;
import com.elvezo.atlas.fargement.PromoFragment.PromoSayaFragment;

/**
 * The user's own promos: PromoSayaFragment under a toolbar.
 */
public class MyPromoActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_promo);

        toolbar = findViewById(R.id.toolbar);
        // Must run before the getSupportActionBar calls that set the title and the Up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Promo Saya");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // replace leaves only this fragment in the container, even if another was already there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new PromoSayaFragment())
                .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and returns to whichever screen started this one.
        onBackPressed();
        return true;
    }
}
