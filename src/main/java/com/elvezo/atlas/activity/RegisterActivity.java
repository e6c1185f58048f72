/*
 * Collects a new user's name, address, email and gender, with the phone number passed in and
 * locked, and registers them through the remote API. A successful registration stores the returned
 * user, login flag, session token and id in SharedPref. It then chains a second request for info
 * and promo data before opening the map screen. The sign-up button drives everything: register
 * validates and posts, its success callback calls getInfo, and getInfo's response ends the screen.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.ResponModel;
import com.elvezo.atlas.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity{
    private EditText edtUsername, edtPhone, edtEmail, edtAlamat;
    private Button btnSignup;
    private ApiService api = ApiConfig.getInstanceRetrofit();
    private RadioGroup rgJenisKelamin;
    private RadioButton rdPria, rdWanita;

    /**
     * noPhone comes from the launching intent; gender is set from the radio group on each sign-up
     * attempt.
     */
    private String noPhone, gender;
    private boolean onLoading;

private SharedPref sharedPref;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        sharedPref = new SharedPref(this);

        // The phone number is read from the "extra" key; without it noPhone stays null and the
        // phone field shows empty.
        if( getIntent().getStringExtra("extra") != null){
        noPhone = getIntent().getStringExtra("extra");
        }

        // setValue must run after initView, since it writes into edtPhone.
        setValue();
        mainButton();


        }

private void mainButton(){
        btnSignup.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        register();
        }
        });
        }

/**
 * Shows the passed-in number and blocks focus and clicks so the user cannot edit it.
 */
private void setValue(){
        edtPhone.setText(noPhone);
        edtPhone.setFocusable(false);
        edtPhone.setFocusableInTouchMode(false);
        edtPhone.setClickable(false);
        }

/**
 * Checks name, phone and email in that order and stops at the first empty one with an inline
 * error; the address is not checked and is sent even when empty.
 */
private void register(){
        if(edtUsername.getText().toString().isEmpty()){
        edtUsername.setError("Kolom tidak boleh kosong");
        return;
        }else if(edtPhone.getText().toString().isEmpty()){
        edtPhone.setError("Kolom tidak boleh kosong");
        return;
        }else if(edtEmail.getText().toString().isEmpty()){
        edtEmail.setError("Kolom tidak boleh kosong");
        return;
        }


        // If neither radio button is checked, no case matches and gender keeps whatever it held
        // before, which is null on the first attempt.
        switch(rgJenisKelamin.getCheckedRadioButtonId()){
        case R.id.rd_pria:
        gender = "LK";
        Log.d("Test", "LK");
        break;
        case R.id.rd_wanita:
        gender = "PR";
        Log.d("Test", "PR");
        break;
        }


        // This loading dialog is closed by this call's onFailure, an error or a refusal, or once getInfo
        // gets a response or fails.
        SweetAlert.onLoading(RegisterActivity.this);
        final User user = new User();
        user.nama = edtUsername.getText().toString();
        user.alamat = edtAlamat.getText().toString();
        user.telp = edtPhone.getText().toString();
        user.email = edtEmail.getText().toString();
        user.gender = gender;

        api.register(user).enqueue(new Callback<ResponModel>() {
@Override
public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
        if(response.isSuccessful()){
        // The server's own flag decides success: an HTTP 200 whose success is not 1 shows the
        // server message as an error toast.
        if(response.body().success ==1){
        sharedPref.setUser(response.body().user);
        sharedPref.setBoolean("login", true);
        sharedPref.setString("session", response.body().user.token);
        sharedPref.setString("id_user", response.body().user.id);
        sharedPref.setString("nama", "" + edtUsername.getText().toString());
        // Passes the freshly returned id and token directly rather than reading them back from
        // SharedPref.
        getInfo(response.body().user.id, response.body().user.token);
        }else{
        SweetAlert.dismis();
        Toasti.error(RegisterActivity.this, "" + response.body().message);
        }
        }else{
        SweetAlert.dismis();
        SweetAlert.onFailure(RegisterActivity.this, response.message());
        }
        }

@Override
public void onFailure(Call<ResponModel> call, Throwable t) {
        SweetAlert.dismis();
        SweetAlert.onFailure(RegisterActivity.this, t.getMessage());
        }
        });
        }

/**
 * Fetches info and promo data for the new user. Navigation to the map screen happens on any
 * response, including an HTTP error or a success value other than 1, so only a network failure
 * keeps the user here.
 */
private void getInfo(String id_user, String session){
        ApiConfig.getInstanceRetrofit().getInfo(id_user, session).enqueue(new Callback<Info>() {
@Override
public void onResponse(Call<Info> call, Response<Info> response) {
        SweetAlert.dismis();
        if(response.isSuccessful()){
        if(response.body().success == 1){
        // Cached so that later screens can read it through SharedPref.getInfo.
        sharedPref.setInfoAndPromo(response.body());
        }else{
        Toasti.error(RegisterActivity.this, "" + response.body().message);
        }
        }

        Toasti.success(RegisterActivity.this, "Registrasi Berhasil");
        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
        // finish() removes this screen so Back from the map does not return to registration;
        // CLEAR_TOP also drops any screens above an existing map instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        }

@Override
public void onFailure(Call<Info> call, Throwable t) {
        SweetAlert.dismis();
        SweetAlert.onFailure(RegisterActivity.this, t.getMessage());
        }
        });
        }


private void initView(){
        edtUsername = findViewById(R.id.edt_username);
        edtPhone = findViewById(R.id.edt_phone);
        edtEmail = findViewById(R.id.edt_email);
        edtAlamat = findViewById(R.id.edt_alamat);
        btnSignup = findViewById(R.id.btn_signup);
        rgJenisKelamin = findViewById(R.id.rg_jenisKelamin);
        rdPria = findViewById(R.id.rd_pria);
        rdWanita = findViewById(R.id.rd_wanita);
        }

        }
