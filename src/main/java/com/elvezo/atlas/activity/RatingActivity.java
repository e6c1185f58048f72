/*
 * kirim copies the star count and review text into the stored order, shows a loading dialog and
 * sends the order with the user id and session from SharedPref. If the result is 1, the returned
 * order is saved and the map opens while this screen finishes. Otherwise the server's message
 * appears in a toast and the user can send again.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.ResponModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rates the order stored by SharedPref.getOrder2: the rating and review go to order.php with type
 * "rating", and the order the server returns replaces the stored one.
 */
public class RatingActivity extends AppCompatActivity {
    private RatingBar ratingBar;
    private EditText edtUlasan;
    private Button btnKirim;
    private ApiService api = ApiConfig.getInstanceRetrofit();

    private TbOrder order;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        initView();
        sharedPref = new SharedPref(this);
        // Read once in onCreate. kirim edits this same object, so each resend carries the latest
        // rating and review.
        order = sharedPref.getOrder2();

        mainButton();
    }

    private void mainButton() {
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kirim();
            }
        });
    }

    private void kirim() {
        // The star value is truncated to a whole number, so 3.5 stars is sent as "3" and zero
        // stars as "0".
        order.rating = String.valueOf((int) ratingBar.getRating());
        order.ulasan = edtUlasan.getText().toString();

        SweetAlert.onLoading(RatingActivity.this);
        api.order(sharedPref.getIdUser(), sharedPref.getSession(), "rating", order).enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                // The dialog closes before any branch runs, so an HTTP error status simply leaves
                // the user on this screen.
                SweetAlert.dismis();
                if (response.isSuccessful()) {
                    if (response.body().success == 1) {
                        sharedPref.setOrder2(response.body().data);
                        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                        // finish() removes this screen. CLEAR_TOP also closes any screens above an
                        // existing map instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // The "" + concatenation turns a missing message into the text "null"
                        // instead of passing null to the toast.
                        Toasti.error(RatingActivity.this, "" + response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                SweetAlert.dismis();
                SweetAlert.onFailure(RatingActivity.this, t.getMessage());
            }
        });
    }

    private void initView() {
        ratingBar = findViewById(R.id.rating_bar);
        edtUlasan = findViewById(R.id.edt_ulasan);
        btnKirim = findViewById(R.id.btn_kirim);
    }
}
