/*
 * Shows the contact details stored in SharedPref as an Info object and turns each contact row into
 * an outside intent. onCreateView binds the views, reads Info once, wires the click listeners and
 * fills the texts; setValue and every handler use that same info field. Each handler builds one
 * intent: a dial screen, a WhatsApp send link, a maps place, the website, Instagram, Facebook or
 * an email chooser. The maps, Instagram, Facebook and email handlers catch a failed first start
 * and try a second intent or show a toast.
 */
package com.elvezo.atlas.fargement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvezo.atlas.R;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Info;

import java.util.Locale;

public class AboutFragment extends Fragment {
    private TextView tvAlamat, tvNoPhone, tvWa, tvInstagram, tvWeb, tvFb, tvEmail;
    private LinearLayout btnAlamat, btnTlp, btnWa, btnWeb, btnInstagram, btnFb, btnEmail;

    /**
     * Set only in onCreateView; setValue and every click handler read info.information from it, so
     * it must be loaded before any button can be pressed.
     */
    private Info info;

    private SharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // Must come before mainButton and setValue, which use the view fields that initView fills.
        initView(view);
        sharedPref = new SharedPref(getActivity());

        // Read a single time per view creation, so a later change in SharedPref only shows once
        // the view is created again.
        info = sharedPref.getInfo();

        mainButton();
        setValue();
        return view;
    }

    private void mainButton() {

        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directInstagram();
            }
        });

        btnWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directWA();
            }
        });

        btnTlp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directCall();
            }
        });

        btnAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directMap();
            }
        });

        btnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directWeb();
            }
        });

        btnFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directFacebook();
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directEmail();
            }
        });

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is involved.
     */
    private void directCall() {
        String telpcare = info.information.telp_care;

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telpcare));
        startActivity(intent);
    }

    private void directWA() {
        String wa = info.information.whatsapp;

        // Spaces and dashes are removed so the prefix checks see digits only, e.g. "0812-3456 789"
        // becomes "08123456789", then starts with "08" and turns into "628123456789"; "8123"
        // becomes "628123", and any other start is left unchanged.
        String mobile = wa.replace(" ", "").replace("-", "");

        // Local numbers get the 62 country code; numbers starting with "+" are kept as they are
        if (mobile.startsWith("08")) {
            mobile = "62" + mobile.substring(1);
        } else if (mobile.startsWith("+")) {
        } else if (mobile.startsWith("8")) {
            mobile = "62" + mobile;
        }

        // The normalized number goes in the phone parameter, and the text parameter pre-fills a
        // greeting message.
        String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=Haloo Example Cab";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void directMap() {
        String uri = String.format(Locale.ENGLISH, "https://www.google.co.id/maps/place/Example+Office/@0.0,0.0,17.75z");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package sends the link to the maps app; if it is absent, the
        // ActivityNotFoundException leads to the same link with no package, and if nothing handles
        // that either, a toast asks for a maps app.
        intent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(unrestrictedIntent);
            } catch (ActivityNotFoundException innerEx) {
                Toast.makeText(getActivity(), "Please install a maps application", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void directWeb() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://company.example/"));
        startActivity(intent);

    }

    private void directInstagram() {
        final String ig = info.information.ig;

        Uri uri = Uri.parse("https://www." + ig);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);

        appIntent.setPackage("com.instagram.android");

        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            // Used when no app can take the pinned intent, opening a fixed profile page in
            // whatever handles web links.
            Uri webUri = Uri.parse("https://www.instagram.com/example_company/");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }

    private void directFacebook() {
        try {
            // Catching any Exception means both a missing handler and a failure building the link
            // fall back to the fixed page below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www." + info.information.fb)));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example_company/")));
        }

    }

    private void directEmail() {

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the choice to mail apps, and the chooser lets the user
        // pick one; if none exists, the toast is shown instead.
        i.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of addresses; here it holds the single stored address.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + info.information.email});
        i.putExtra(Intent.EXTRA_TEXT, "Hallo Example Cab");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The first four values pass through string concatenation, which shows a null field as the
     * word null; the last three are handed to setText directly.
     */
    private void setValue(){
        tvNoPhone.setText(""+info.information.telp_care);
        tvWa.setText(""+info.information.whatsapp);
        tvWeb.setText(""+info.information.website);
        tvInstagram.setText(""+info.information.ig);
        tvFb.setText(info.information.fb);
        tvAlamat.setText(info.information.lokasi);
        tvEmail.setText(info.information.email);
    }

    private void initView(View view) {
        tvAlamat = view.findViewById(R.id.tv_alamat);
        tvNoPhone = view.findViewById(R.id.tv_noPhone);
        tvWa = view.findViewById(R.id.tv_wa);
        tvInstagram = view.findViewById(R.id.tv_instagram);
        tvWeb = view.findViewById(R.id.tv_web);
        btnAlamat = view.findViewById(R.id.btn_alamat);
        btnTlp = view.findViewById(R.id.btn_tlp);
        btnWa = view.findViewById(R.id.btn_wa);
        btnWeb = view.findViewById(R.id.btn_web);
        btnInstagram = view.findViewById(R.id.btn_instagram);
        btnFb = view.findViewById(R.id.btn_fb);
        tvFb = view.findViewById(R.id.tv_fb);
        btnEmail = view.findViewById(R.id.btn_email);
        tvEmail = view.findViewById(R.id.tv_email);

    }

}
