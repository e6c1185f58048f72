/*
 * Phone-number login built from two chained network calls. login checks the field, shows a loading
 * dialog and posts a User that carries only the phone number. On success it saves the user,
 * session token, id and name in SharedPref, then getInfo fetches the app info with that id and
 * token. After any HTTP response to that call, getInfo opens the map and finishes this screen. A
 * network failure on either call leaves the user on login with an error dialog.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * Login by phone number. A known number opens the map; an unknown one opens registration with the
 * number in extra "extra".
 */
public class LoginActivity extends AppCompatActivity {
    private EditText edtPhone;
    private Button btnLogin;
    /**
     * A Retrofit service built when the activity is created. getInfo builds a separate one rather
     * than reusing it.
     */
    private ApiService api = ApiConfig.getInstanceRetrofit();

    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        sharedPref = new SharedPref(this);

        mainButton();
    }

    private void mainButton() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        final String phone = edtPhone.getText().toString();
        // An empty number never reaches the server: the field shows the error and no loading
        // dialog opens.
        if (phone.isEmpty()) {
            edtPhone.setError("Kolom tidak boleh kosong");
            return;
        }

        // Every later path closes this dialog: directly on a failure or a non-1 result, and inside
        // getInfo on the success path.
        SweetAlert.onLoading(LoginActivity.this);
        User user = new User();
        user.telp = phone;

        api.login(user).enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                if (response.isSuccessful()) {
                    // Only a success value of 1 counts as a known number. Any other value is
                    // treated as an unknown number and leads to registration.
                    if (response.body().success == 1) {
                        sharedPref.setUser(response.body().user);
                        sharedPref.setBoolean("login", true);
                        sharedPref.setString("session", response.body().user.token);
                        sharedPref.setString("id_user", response.body().user.id);
                        // The "" + concatenation stores the text "null" rather than a null
                        // reference when the response has no name.
                        sharedPref.setString("nama", "" + response.body().user.nama);
                        // getInfo closes the loading dialog and leaves this screen.
                        getInfo(response.body().user.id, response.body().user.token);
                    } else {
                        SweetAlert.dismis();
                        // Login is not finished here, so leaving registration returns to this
                        // screen.
                        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                        intent.putExtra("extra", phone);
                        startActivity(intent);
                    }
                } else {
                    // An HTTP error status: the dialog shows response.message(), and the user
                    // stays here to try again.
                    SweetAlert.dismis();
                    SweetAlert.onFailure(LoginActivity.this, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                SweetAlert.dismis();
                SweetAlert.onFailure(LoginActivity.this, t.getMessage());
            }
        });
    }

    /**
     * id_user and session are passed in from the login response rather than read back from
     * SharedPref.
     */
    private void getInfo(String id_user, String session) {
        ApiConfig.getInstanceRetrofit().getInfo(id_user, session).enqueue(new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                SweetAlert.dismis();
                // A body whose success is not 1 only shows its message in a toast, and an HTTP
                // error status shows nothing. Both still continue to the map below.
                if (response.isSuccessful()) {
                    if (response.body().success == 1) {
                        sharedPref.setInfoAndPromo(response.body());
                    } else {
                        Toasti.error(LoginActivity.this, "" + response.body().message);
                    }
                }

                Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                // finish() takes login off the back stack. CLEAR_TOP also closes any screens above
                // an existing map instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {
                // A network failure here keeps the user on login even though the login data is
                // already saved in SharedPref.
                SweetAlert.dismis();
                SweetAlert.onFailure(LoginActivity.this, t.getMessage());
            }
        });
    }

    private void initView() {
        edtPhone = findViewById(R.id.edt_phone);
        btnLogin = findViewById(R.id.btn_login);
    }
}
