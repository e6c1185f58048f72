/*
 * Fills a ViewPager with local pages. Each Integer in the list is used directly as a drawable
 * resource id for the item_slider image, and nothing is loaded over the network. A tap on any page
 * only shows an info toast. As in AdapterSlider, the page view is both what instantiateItem
 * returns and the key that isViewFromObject and destroyItem rely on.
 */
package com.elvezo.atlas.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.helper.Toasti;

import java.util.ArrayList;
import java.util.List;

public class AdapterSliderDemo extends PagerAdapter {

    private List<Integer> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public AdapterSliderDemo(ArrayList<Integer> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.item_slider, container, false);
        ImageView imageView = v.findViewById(R.id.image);
        // The list entry is passed straight to setImageResource, so each entry must be a drawable
        // resource id.
        imageView.setImageResource(data.get(position));
        container.addView(v, 0);

        CardView cardView = v.findViewById(R.id.cv_slider);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasti.info(context, "Slider Expired");
            }
        });
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, which was returned as this page's key.
        container.removeView((View) object);
    }
}
