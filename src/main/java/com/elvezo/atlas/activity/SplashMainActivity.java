/*
 * Plays an entry animation and, as it starts, checks that location is available before loading
 * info data and moving on. With location on and a connection, it requests info and promo data for
 * the stored user and caches a successful result in SharedPref. Two seconds later it opens the map
 * screen if the user is logged in, or the login screen otherwise. Without a connection, or when
 * the request fails, an alert offers to retry the whole process. With location off it shows the
 * settings alert, and onRestart picks up when the user comes back.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.helper.GPSTracker;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.utils.CallbackDialog;
import com.elvezo.atlas.utils.NetworkCheck;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashMainActivity extends AppCompatActivity {
    private TextView splashTvInformasi;
    private LinearLayout splashDivTitle, splashDivExplore;
    private RelativeLayout splashDivMain;
    private GPSTracker gps;
    /** True until the info request or the delayed navigation is first set going. */
    private boolean pertama = true;

    private SharedPref sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);

        initView();
        sharedPref = new SharedPref(this);
        gps = new GPSTracker(this);

        ViewAnimator.animate(splashTvInformasi).translationX(100, 0).duration(600)
                .andAnimate(splashDivTitle).translationX(-100, 0).duration(600)
                .andAnimate(splashDivExplore).translationY(1000, 0).duration(1000)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // Runs as soon as the animation starts, not when it ends.
                        if (gps.canGetLocation()) {
                            startProses();
                        } else {
                            gps.showSettingsAlert();
                        }

                    }
                }).start();


        splashDivExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Waits 2000 ms on a handler for the current thread, then picks the next screen from the login
     * flag stored at that moment and finishes the splash so Back does not return to it.
     */
    private void startActivityMainDelay(){
        pertama = false;
        int timer = 2000;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if(sharedPref.getStatusLogin()){
                    intent = new Intent(getApplicationContext(), MapsActivity.class);
                }else{
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, timer);
    }

    private void getInfo(){
        ApiConfig.getInstanceRetrofit().getInfo(sharedPref.getIdUser(), sharedPref.getSession()).enqueue(new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                // Navigation goes ahead on any response; only a success value of 1 updates the
                // cached info, so an HTTP error or a refusal keeps whatever was stored before.
                if(response.isSuccessful()){
                    if(response.body().success == 1){
                        sharedPref.setInfoAndPromo(response.body());
                    }
                }
                startActivityMainDelay();
            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {
                // Retrying calls startProses, which checks the connection again before repeating
                // the request.
                SweetAlert.onFailure(SplashMainActivity.this, t.getMessage(), new CallbackDialog() {
                    @Override
                    public void onPositiveClick(SweetAlertDialog sweet) {
                        sweet.dismiss();
                        startProses();
                    }
                });
            }
        });
    }

    private void startProses(){
        // Cleared before the network check, so onRestart does not start navigation on its own once
        // a request or retry has begun.
        pertama = false;
        if(! NetworkCheck.isConnect(this)){
            // Each retry tap repeats the check, so the alert reappears until a connection is
            // found.
            SweetAlert.onFailure(SplashMainActivity.this, new CallbackDialog() {
                @Override
                public void onPositiveClick(SweetAlertDialog sweet) {
                    startProses();
                    sweet.dismiss();
                }
            });
            return;
        }
        getInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On focus loss it returns without calling super; only focus gain is passed on.
        if (!hasFocus) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void initView(){
        splashDivExplore = findViewById(R.id.splash_div_explore);
        splashDivMain = findViewById(R.id.splash_div_main);
        splashDivTitle = findViewById(R.id.splash_div_title);

        splashTvInformasi = findViewById(R.id.splash_tv_informasi);
    }

    @Override
    protected void onRestart() {
        // When returning to this screen before anything was set going (location was off), the info
        // request is skipped and navigation follows the location check alone.
        if (pertama) {
            // A fresh tracker reads the current location state, since the user may have just
            // changed it in settings.
            GPSTracker tracker = new GPSTracker(this);
            if (tracker.canGetLocation()) {
                startActivityMainDelay();
            } else {
                tracker.showSettingsAlert();
            }
        }
        super.onRestart();
    }
}
