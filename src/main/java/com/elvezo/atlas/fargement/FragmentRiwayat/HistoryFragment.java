/*
 * Shows order history as a two-tab pager, with RiwayatAktifFragment under "Aktif" and
 * RiwayatFragment under "Selesai". onCreateView inflates the layout and looks up the views.
 * tabLayoutSetup then builds a new ViewPagerAdapter on the child fragment manager, sets it on the
 * ViewPager and links the TabLayout to it. The shared handler repeats that same build through
 * runnable after a delay, and onDestroyView cancels it.
 */
package com.elvezo.atlas.fargement.FragmentRiwayat;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvezo.atlas.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    private TabLayout tabsLayout;
    private ViewPager viewPager;
    private SwipeRefreshLayout swipeRefrash;
    /**
     * The handler is replaced in tabLayoutSetup before it posts, so onDestroyView removes the
     * callback from the same handler that scheduled it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        // initView must run first, because tabLayoutSetup reads the viewPager and tabsLayout
        // fields it fills.
        initView(v);
        tabLayoutSetup();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super stops a pending rebuild from setting an adapter on a pager whose
        // view is being torn down.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    private void tabLayoutSetup() {
        handler = new Handler();
        // The runnable builds the adapter and tabs a second time 500 ms from now, unless the view is
        // destroyed first; the build just below gives the tabs content until then.
        handler.postDelayed(runnable, 500);
        setupViewPager(viewPager);
        // Linking after setAdapter lets the TabLayout build its tabs from the new adapter's page
        // titles.
        tabsLayout.setupWithViewPager(viewPager);
    }

    // Rebuilds the pager and tabs again shortly after the view is created
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setupViewPager(viewPager);
            tabsLayout.setupWithViewPager(viewPager);
        }
    };

    /**
     * The order of the addFragment calls fixes the tab positions: position 0 is "Aktif" and
     * position 1 is "Selesai".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new RiwayatAktifFragment(), "Aktif");
        adapter.addFragment(new RiwayatFragment(), "Selesai");
        viewPager.setAdapter(adapter);
    }

    private void initView(View v) {
        tabsLayout = v.findViewById(R.id.tabsLayout);
        viewPager = v.findViewById(R.id.viewPager);
        swipeRefrash = v.findViewById(R.id.swipeRefrash);
    }

    /**
     * Keeps two parallel lists indexed by page position. getCount comes from the fragment list,
     * and a position outside it makes get throw IndexOutOfBoundsException.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Appending to both lists together keeps them the same length, so the title at index i
         * belongs to the fragment at index i.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

}
