// Stand-in for WormDotsIndicator (com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator): a row of
// dots, one per page of a ViewPager's adapter, the current page's dot drawn wider and darker; it
// follows the pager's page changes. The dots are plain views with shapes built in code.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class WormDotsIndicator extends LinearLayout {

    /**
     * Colors are fixed in this stub, while the library reads dot colors from XML attributes.
     */
    private static final int DOT_COLOR = Color.parseColor("#BDBDBD");
    private static final int SELECTED_DOT_COLOR = Color.parseColor("#424242");

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Dots change only once a page is selected, jumping with no motion during a swipe,
            // unlike the library, whose indicator slides along as the pager scrolls.
            markDot(position);
        }
    };

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int margin = dp(4);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(dp(4));
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(dp(8), dp(8));
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        markDot(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(pageListener);
    }

    private void markDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == position;
            ((GradientDrawable) dot.getBackground()).setColor(selected ? SELECTED_DOT_COLOR : DOT_COLOR);
            dot.setSelected(selected);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            params.width = selected ? dp(16) : dp(8);
            dot.setLayoutParams(params);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
