/*
 * Shows the activity_baru layout and does nothing more; the screen holds no state and handles no
 * input.
 */
package com.elvezo.atlas.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvezo.atlas.R;

public class BaruActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baru);
    }
}
