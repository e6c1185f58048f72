/*
 * Pages through Slider entries in a ViewPager, each page an item_slider card whose image Picasso
 * loads from Config.url_slider plus the entry's image name. Tapping a card saves that Slider in
 * SharedPref and then opens DetailSliderActivity. instantiateItem adds each page to the container
 * and returns the page view itself as its key. isViewFromObject matches on that same view and
 * destroyItem removes it, so all three must keep using the view as the key.
 */
package com.elvezo.atlas.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.activity.DetailSliderActivity;
import com.elvezo.atlas.helper.Config;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Slider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterSlider extends PagerAdapter {

    private List<Slider> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterSlider(ArrayList<Slider> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count is read from the list passed in, so the pager must be notified if that
        // list changes.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the page is added explicitly below.
        View v = layoutInflater.inflate(R.layout.item_slider, container, false);
        ImageView imageView = v.findViewById(R.id.image);
        CardView cardView = v.findViewById(R.id.cv_slider);
        final Slider slider = data.get(position);

        Picasso.with(context).load(Config.url_slider + slider.image)
                .placeholder(R.drawable.slider_loading)
                .error(R.drawable.slider1)
                .noFade()
                .into(imageView);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref sharedPref = new SharedPref(context);
                sharedPref.setSlider(slider);
                Intent intent = new Intent(context, DetailSliderActivity.class);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The page has to be in the container before it is returned, because the pager only
        // displays views the container holds.
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
