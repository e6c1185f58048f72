/*
 * Sends two identical info requests when it is constructed. Once both have succeeded, it reports
 * through the callback which of two random numbers is larger, with one number drawn per response.
 * Each successful response sets its own flag and value and then calls getResult, which reports
 * only when both flags are set, so the report comes from whichever response arrives second. A
 * failed request, or a success field other than 1, leaves its flag unset, and the callback is then
 * never called.
 */
package com.elvezo.atlas.app;

import android.app.Activity;
import android.util.Log;

import com.elvezo.atlas.callback.ApiCallback;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.model.Info;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiConnection {

    private ApiCallback callback;
    private Activity context;
    private ApiService api = ApiConfig.getInstanceRetrofit();
    private boolean info1 = false;
    private boolean info2 = false;
    private int nilai1 = 0;
    private int  nilai2 = 0;
    private SharedPref sharedPref;

    public ApiConnection(Activity activity, ApiCallback callback) {
        this.context = activity;
        this.callback = callback;
        // The requests start here, so creating the object is all a caller does; the result arrives
        // later through the callback.
        getInfo2();
    }

    private void getInfo2() {
        sharedPref = new SharedPref(context);
        api.getInfo(sharedPref.getIdUser(), sharedPref.getSession()).enqueue(new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                if (response.isSuccessful()){
                    if (response.body().success == 1){
                        info1 = true;
                        // random value between 20 and 180
                        int nilai = new Random().nextInt((180 - 20) + 1) + 20;
                        nilai1 = nilai;
                        getResult();
                    }
                }
            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {
                SweetAlert.onFailure(context, t.getMessage());
            }
        });

        api.getInfo(sharedPref.getIdUser(), sharedPref.getSession()).enqueue(new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                if (response.isSuccessful()){
                    if (response.body().success == 1){
                        info2 = true;
                        // nextInt(161) yields 0 to 160, so adding 20 gives 20 to 180 inclusive,
                        // the same range as the first response.
                        int nilai = new Random().nextInt((180 - 20) + 1) + 20;
                        nilai2 = nilai;
                        getResult();
                    }
                }
            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {
                SweetAlert.onFailure(context, t.getMessage());
            }
        });
    }


    private void getResult(){
        if (info1 && info2){
            // Equal values take the else branch, so 90 and 90 report "Info 1 lebih besar 90".
            if (nilai1 < nilai2){
                Log.d("get nilai", "Info 2 lebih besar " + nilai2);
                callback.getResult("Info 2 lebih besar " + nilai2);
            } else {
                Log.d("get nilai", "Info 1 lebih besar " + nilai1);
                callback.getResult("Info 1 lebih besar " + nilai1);
            }
        }
    }
}
