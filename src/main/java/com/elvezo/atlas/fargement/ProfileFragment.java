/*
 * Shows the user profile stored in SharedPref and offers logout, profile editing and terms of
 * service. onCreateView binds the views, fills them through setValue and wires the three buttons.
 * onResume calls setValue again, so values changed in SharedPref while another screen was in front
 * appear on return. Logout clears SharedPref and restarts at the splash activity.
 */
package com.elvezo.atlas.fargement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.activity.EditProfileActivity;
import com.elvezo.atlas.activity.SplashMainActivity;
import com.elvezo.atlas.activity.TermOfServicesActivity;
import com.elvezo.atlas.helper.Config;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment {
    private TextView btnKeluar,tvNama,tvPhone,tvEmail,tvAlamat,tvGender,tvPoin;
    private ImageView btnEditProfile;
    private CircleImageView imgProfile;
    private SharedPref sharedPref;
    private User user;
    private LinearLayout btnTerm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initView(view);
        sharedPref = new SharedPref(getActivity());
        setValue();

        mainButton();
        return view;
    }

    private void setValue(){
        // The user is read again on every call rather than kept from creation, which is what lets
        // onResume pick up changes.
        user = sharedPref.getUser();
        tvNama.setText(""+user.nama);
        tvAlamat.setText(user.alamat);
        tvPhone.setText(user.telp);
        tvEmail.setText(user.email);
        tvPoin.setText(sharedPref.getPoin()+" Poin");


        // Maps the stored gender code to display text: "LK" to pria and "PR" to Wanita; any other
        // code leaves gender null.
        String gender = null;
        if(user.gender.equals("LK")){
            gender = "pria";
        }
        if(user.gender.equals("PR")){
            gender = "Wanita";
        }

        tvGender.setText(gender);

        // Picasso loads the avatar from Config.url_profile followed by the file name, showing
        // image_loading while it loads and ic_avatar if loading fails; noFade swaps the image in
        // without animation.
        Picasso.with(getActivity())
                .load(Config.url_profile+user.avatar)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.ic_avatar)
                .noFade()
                .into(imgProfile);
    }

    private void mainButton(){
        btnKeluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes everything SharedPref holds, then starts the splash activity with
                // FLAG_ACTIVITY_CLEAR_TOP and finishes the hosting activity so it does not stay
                // behind it.
                sharedPref.clearAll();
                Intent intent = new Intent(getActivity(), SplashMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),EditProfileActivity.class);
                startActivity(intent);
            }
        });

        btnTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),TermOfServicesActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initView(View view){
        tvNama = view.findViewById(R.id.tv_nama);
        btnKeluar = view.findViewById(R.id.btn_keluar);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvEmail = view.findViewById(R.id.tv_email);
        tvAlamat = view.findViewById(R.id.tv_alamat);
        tvGender = view.findViewById(R.id.tv_gender);
        tvPoin = view.findViewById(R.id.tv_poin);
        btnEditProfile = view.findViewById(R.id.btn_editProfile);
        imgProfile = view.findViewById(R.id.img_profile);
        btnTerm = view.findViewById(R.id.btn_term);
    }


    @Override
    public void onResume() {
        // Runs on every resume, including the first one right after onCreateView, so setValue runs
        // twice when the fragment first appears.
        setValue();
        super.onResume();
    }
}
