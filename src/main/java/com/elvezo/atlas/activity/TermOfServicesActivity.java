/*
 * Shows the terms of service text from the info data cached in SharedPref, under a toolbar whose
 * up arrow acts as Back. The same HTML description fills two views: tvDesc gets it converted to
 * plain text, and htmlText renders it with images looked up from app resources.
 */
package com.elvezo.atlas.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Info;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TermOfServicesActivity extends AppCompatActivity{
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private SharedPref sharedPref;
    private Info info;
    private TextView tvDesc;
    private HtmlTextView htmlText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_of_services);

        initView();
        sharedPref = new SharedPref(this);
        // Relies on info having been cached earlier; setValue reads info.TOS directly.
        info = sharedPref.getInfo();

        setValue();
        setToolbar();
    }

    private void setValue(){
        // Concatenating with an empty string turns the parsed Spanned into a plain String, which
        // drops its styling.
        tvDesc.setText("" + Html.fromHtml(info.TOS.deskripsi));

        htmlText.setHtml(info.TOS.deskripsi, new HtmlResImageGetter(htmlText));
    }

    private void setToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Term Of Service");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initView(){
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);

        tvDesc = findViewById(R.id.tv_desc);
        htmlText = findViewById(R.id.html_text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
