/*
 * Lets the signed-in user edit their name, address and gender, and replace their profile photo.
 * onCreate loads the cached User from SharedPref into the form. The menu action calls update(),
 * which validates the form, skips the request when nothing changed, sends the new values and
 * caches the User the server returns. The photo path is a chain of activity results: pickImage,
 * then beginCrop, then handleCrop, which sets the file field and calls uploadProfile.
 * uploadProfile compresses the image, posts it as multipart, and writes only the returned avatar
 * name back into the cached user.
 */
package com.elvezo.atlas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elvezo.atlas.R;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.Config;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.model.ResponModel;
import com.elvezo.atlas.model.User;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {
    private SharedPref sharedPref;
    /**
     * A single Retrofit service, created when the field is initialised, serves both the profile
     * update and the photo upload.
     */
    private ApiService api = ApiConfig.getInstanceRetrofit();
    /**
     * Cached profile loaded in onCreate; uploadProfile changes its avatar and saves it back to
     * SharedPref.
     */
    private User user;
    /**
     * file is the cropped image set in handleCrop; mFile is the compressed copy that uploadProfile
     * actually sends.
     */
    private File file,mFile;
    //Variable
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private EditText edtNama, edtAlamat;
    private ImageView btnEditNama, btnEditAlamat, btnTakePhoto;
    private RadioGroup rgJenisKelamin;
    private RadioButton rdPria;
    private RadioButton rdWanita;
    private CircleImageView imgProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Views are bound first and the user is loaded next, because setValue needs both and
        // mainButton needs the buttons.
        initView();
        sharedPref = new SharedPref(this);
        user = sharedPref.getUser();
        setToolbar();
        setValue();
        mainButton();
    }

    private void mainButton() {
        btnEditNama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNama.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(edtNama, InputMethodManager.SHOW_IMPLICIT);
                // Moves the cursor to the end of the current text. For "Budi", length 4 puts the
                // cursor after the last letter.
                int pos = edtNama.getText().length();
                edtNama.setSelection(pos);
            }
        });

        btnEditAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtAlamat.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(edtAlamat, InputMethodManager.SHOW_IMPLICIT);
                int pos = edtAlamat.getText().length();
                edtAlamat.setSelection(pos);
            }
        });

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an image picker; its result comes back to onActivityResult with
                // Crop.REQUEST_PICK.
                Crop.pickImage(EditProfileActivity.this);
            }
        });
    }

    private void setValue() {
        edtNama.setText(""+user.nama);
        edtAlamat.setText(""+user.alamat);
        // Only the codes "LK" and "PR" check a button; any other value leaves the radio group as
        // the layout defines it.
        if (user.gender.equals("LK")){
            rdPria.setChecked(true);
        }
        if (user.gender.equals("PR")){
            rdWanita.setChecked(true);
        }

        // The avatar URL is Config.url_profile plus the stored file name. The placeholder shows
        // while loading, and ic_avatar is shown if loading fails.
        Picasso.with(this)
                .load(Config.url_profile + user.avatar)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.ic_avatar)
                .noFade()
                .into(imgProfile);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void update() {
        String nama = edtNama.getText().toString();
        String alamat = edtAlamat.getText().toString();

        int selectedId = rgJenisKelamin.getCheckedRadioButtonId();
        // Defaults to "LK", also when no button is checked, then maps the checked button to its code.
        String gender = "LK";
        switch (selectedId) {
            case R.id.rd_pria:
                gender = "LK";
                break;
            case R.id.rd_wanita:
                gender = "PR";
        }
        // Blank fields stop the save with an error on the field. Validation runs before the change
        // check, so a blank field is never sent.
        if (edtNama.getText().toString().isEmpty()) {
            edtNama.setError("Nama tidak falid");
            edtNama.requestFocus();
            return;
        }
        if (edtAlamat.getText().toString().isEmpty()) {
            edtAlamat.setError("Alamat tidak falid");
            edtAlamat.requestFocus();
            return;
        }
        // Here user is still the cached field. If all three values match it, the screen just
        // closes without a request. For example, changing only the address fails this test and
        // goes on to send the update.
        if (nama.equals(user.nama) && alamat.equals(user.alamat) && gender.equals(user.gender)) {
            onBackPressed();
            return;
        }

        // This local User shadows the cached field for the rest of the method and carries only the
        // three edited fields.
        User user = new User();
        user.nama = nama;
        user.alamat = alamat;
        user.gender = gender;

        SweetAlert.onLoading(this);

        // The user id and session token from SharedPref identify the caller; the body holds the
        // new values.
        Call<ResponModel> call = api.updateUser(sharedPref.getIdUser(), sharedPref.getSession(), user);
        call.enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                SweetAlert.dismis();
                ResponModel result = response.body();
                // Only a successful reply with success == 1 stores the returned user and closes the
                // screen. Otherwise the dialog closes and the screen stays open.
                if (response.isSuccessful() && result.success == 1) {
                    // Caches the user object from the reply rather than the locally built one, so
                    // any server-side values replace the cache.
                    sharedPref.setUser(result.user);
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                SweetAlert.dismis();
                SweetAlert.onFailure(EditProfileActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Expects file to have been set by handleCrop. If compression fails, the loading dialog is
     * closed and nothing is uploaded.
     */
    private void uploadProfile() {

        SweetAlert.onLoading(this);

        try {
            mFile = new Compressor(this).compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            SweetAlert.dismis();
            return;
        }

        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        // Sends the compressed file under the form field "image", using the compressed file's own
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", mFile.getName(), reqFile);

        Call<ResponModel> call = api.uploadProfile(sharedPref.getIdUser(), sharedPref.getSession(), body);
        call.enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                // A failed or refused upload only closes the dialog.
                if (!response.isSuccessful() || response.body().success != 1) {
                    SweetAlert.dismis();
                    return;
                }
                // Only the avatar name is taken from the reply; the rest of the cached user is
                // kept and saved again.
                user.avatar = response.body().user.avatar;
                sharedPref.setUser(user);

                SweetAlert.dismis();

                // Reloads the photo from the new name, so the view shows the image as stored on
                // the server.
                Picasso.with(EditProfileActivity.this)
                        .load(Config.url_profile + response.body().user.avatar)
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.ic_avatar)
                        .noFade()
                        .into(imgProfile);
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                SweetAlert.dismis();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // action1 from R.menu.main is the save action. The event is still passed to super
        // afterwards.
        if (menuItem.getItemId() == R.id.action1) {
            update();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A successful pick starts cropping. Any crop result, success or error, goes to
        // handleCrop. Other cancelled requests are only logged.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("Respon", "onActivityResult: Cenceled");
        }
    }

    private void beginCrop(Uri source) {
        // The crop output always goes to the same file in the app cache, so each new crop
        // overwrites the previous one; asSquare keeps a 1:1 shape.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.png"));
        Crop.of(source, destination).asSquare().start(EditProfileActivity.this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Crop.getOutput returns the URI of the cropped file; its path becomes the source for
            // compression and upload.
            file = new File(Crop.getOutput(result).getPath());
            uploadProfile();
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A crop error is only shown as a toast; no upload is started.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        imgProfile = findViewById(R.id.img_profile);
        btnEditNama = findViewById(R.id.btn_editNama);
        btnEditAlamat = findViewById(R.id.btn_editAlamat);
        rgJenisKelamin = findViewById(R.id.rg_jenisKelamin);
        rdPria = findViewById(R.id.rd_pria);
        rdWanita = findViewById(R.id.rd_wanita);
        btnTakePhoto = findViewById(R.id.btn_takePhoto);
        edtNama = findViewById(R.id.edt_nama);
        edtAlamat = findViewById(R.id.edt_alamat);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
