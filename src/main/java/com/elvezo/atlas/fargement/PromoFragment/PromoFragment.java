/*
 * Shows the promo screen: a banner slider, a two-tab pager of promo pages, a promo list and a
 * toolbar badge that counts the user's own promos. displayData fires two independent Retrofit
 * calls, list_promo and slider, whose callbacks fill the views once they return. Each callback
 * first drops answers that arrive after the fragment has left its activity. The own-promo list
 * myPromos is refreshed from the list_promo answer, from SharedPref in onResume, and through a
 * callback registered with CallFunction. Each refresh runs refreshCartBadge, which rebuilds the
 * options menu only when the count changes.
 */
package com.elvezo.atlas.fargement.PromoFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.activity.MyPromoActivity;
import com.elvezo.atlas.adapter.AdapterPromoAtlas;
import com.elvezo.atlas.adapter.AdapterSlider;
import com.elvezo.atlas.adapter.AdapterSliderDemo;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.CallFunction;
import com.elvezo.atlas.helper.ItemClickSupport;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.ResponModel;
import com.elvezo.atlas.model.Slider;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoFragment extends Fragment {
    private TabLayout tabsLayout, tabsLayout2;
    private ViewPager viewPager, viewPager2;
    private ActionBar actionBar;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ApiService api = ApiConfig.getInstanceRetrofit();
    private SwipeRefreshLayout swipeRefrash;
    private AdapterPromoAtlas mAdapter;
    private RecyclerView rv;
    /**
     * Replaced by the list from the latest list_promo answer rather than filled in place.
     */
    private ArrayList<Promo> promos = new ArrayList<>();
    /**
     * Source of the badge count; replaced by the list_promo answer, by the stored response in
     * onResume or by the CallFunction callback.
     */
    private ArrayList<Promo> myPromos = new ArrayList<>();
    private LinearLayout divKosong;
    private TextView text;
    private ProgressBar progressBar4;
    private ViewPager homeViewPager;
    private WormDotsIndicator wormDotsIndicator;
    private AdapterSlider adapter;
    private ArrayList<Slider> mSlider = new ArrayList<>();
    private ProgressBar pd,pdSlider;
    private SharedPref sharedPref;
    private View cart_badge,divMyPromo;
    /**
     * Starts at -1 so the first refreshCartBadge call differs even for an empty list (0 != -1) and
     * builds the menu once.
     */
    private int cart_count = -1;
    private Handler handler = new Handler();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before tabLayoutSetup and the network calls because they use the bound
        // views, and sharedPref must exist before displayData reads the user id and session from
        // it.
        View view = inflater.inflate(R.layout.fragment_main_promo, container, false);
        initView(view);
        tabLayoutSetup();
        sharedPref = new SharedPref(getActivity());
        setHasOptionsMenu(true);
        initToolbar(view);
        displayData();
        callFunction();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending page setup so runnable cannot touch the pager after its view is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    private void displayData(){
        // Both requests send the stored user id and session; only the final string argument
        // selects which list the server returns.
        api.getPromo(sharedPref.getIdUser(),sharedPref.getSession(),"list_promo").enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                // An answer that comes after the user left the screen is dropped.
                if (getActivity() == null) return;
                pd.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    if (response.body().success == 1){
                        promos = response.body().promos;
                        // Stores the whole response so onResume and the CallFunction callback can
                        // later read mypromos from it.
                        sharedPref.setMyPromo(response.body());
                        myPromos = response.body().mypromos;
                        refreshCartBadge();

                        // No promos: the list is hidden and the empty view shows the text "Tidak
                        // ada data" instead.
                        if (promos.size() == 0){
                            divKosong.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            text.setText("Tidak ada data");
                        }else{
                            progressBar4.setVisibility(View.GONE);
                            mAdapter = new AdapterPromoAtlas(getActivity(),promos);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                            rv.setAdapter(mAdapter);
                            ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                @Override
                                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                }
                            });
                        }
                    }else{
                        Toasti.error(getActivity(),response.body().message);
                    }
                }
            }

            // On failure the loading indicator is hidden; the pages show the failure.
            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                pd.setVisibility(View.GONE);
            }
        });
        // Runs in parallel with the promo request, so pd is hidden by whichever answer comes
        // first.
        api.getSlider(sharedPref.getIdUser(), sharedPref.getSession(), "list").enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                if (getActivity() == null) return;
                pd.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    if (response.body().success == 1){
                        pdSlider.setVisibility(View.GONE);
                        mSlider = response.body().sliders;
                        // An empty slider list falls back to slider(), which shows one built-in
                        // banner so the pager is never left blank.
                        if (mSlider.size() == 0){
                            slider();
                        }else{
                            adapter = new AdapterSlider(mSlider,getActivity());
                            homeViewPager.setAdapter(adapter);
                            // setPadding takes raw pixels, so the side inset is 30 px on every
                            // screen density.
                            homeViewPager.setPadding(30,0,30,0);
                            // The indicator is bound after the adapter is set so it reads the
                            // current page count.
                            wormDotsIndicator.setViewPager(homeViewPager);
                        }
                    }else{
                        Toasti.error(getActivity(),response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                pd.setVisibility(View.GONE);
                pdSlider.setVisibility(View.GONE);
            }
        });
    }
    private void callFunction(){
        // Registers a callback that CallFunction can run later; it reloads myPromos from the
        // stored response and updates the badge.
        CallFunction.setMyPromo(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ResponModel r = sharedPref.getMyPromo();
                myPromos = r.mypromos;
                refreshCartBadge();
                return null;
            }
        });
    }
    /**
     * The toolbar becomes the activity's action bar, and its title is blanked so only the menu
     * items show.
     */
    private void initToolbar(View view) {
        toolbar =  view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs on first display and again after each invalidateOptionsMenu from refreshCartBadge,
        // so badge views are looked up anew from the fresh action view each time.
        inflater.inflate(R.menu.menu_activity_category_details, menu);
        View actionView = MenuItemCompat.getActionView(menu.findItem(R.id.action_menu));
        cart_badge = actionView.findViewById(R.id.cart_badge);
        divMyPromo = actionView.findViewById(R.id.div_layout);
        setupBadge();
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Syncs cart_count with the list and draws it; returns early if the menu has not been built
     * yet.
     */
    private void setupBadge() {
        cart_count = myPromos.size();
        if (cart_badge == null) return;
        if (cart_count <= 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            String counter = cart_count + "";
            // A count above 9 is capped as text: 12 promos show "9+", 3 show "3", and 0 hides the
            // badge.
            if (cart_count > 9){
                counter = "9+";
            }
            ((TextView) cart_badge.findViewById(R.id.counter)).setText(counter);
        }

        divMyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored response before opening MyPromoActivity, which is why onResume
                // checks it for null.
                sharedPref.setMyPromo(null);
                Intent intent = new Intent(getActivity(), MyPromoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the menu only when the count changed: with cart_count 2 and a new list of 2 nothing
     * happens, while a list of 3 sets cart_count to 3 and redraws the badge.
     */
    private void refreshCartBadge() {
        int n = myPromos.size();
        if (n != cart_count) {
            cart_count = n;
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The local demo adapter takes drawable ids instead of Slider objects; here it gets a single
     * banner.
     */
    private void slider(){
        ArrayList<Integer> Banners = new ArrayList<>();
        Banners.add(R.drawable.slider1);
        AdapterSliderDemo sliderAdapter = new AdapterSliderDemo(Banners,getActivity().getApplicationContext());
        homeViewPager.setAdapter(sliderAdapter);
        homeViewPager.setPadding(30,0,30,0);
        wormDotsIndicator.setViewPager(homeViewPager);
    }

    /**
     * Public so it is the same instance that tabLayoutSetup posts and onDestroyView removes.
     */
    public final Runnable runnable = new Runnable() {
        public void run() {
            setupViewPager(viewPager);
            tabsLayout.setupWithViewPager(viewPager);
        }
    };

    private void tabLayoutSetup(){
        // Pages are set up at once and again 500 ms later by runnable, which replaces the first
        // adapter, unless the view is destroyed first.
        handler = new Handler();
        handler.postDelayed(runnable, 500);
        setupViewPager(viewPager);
        tabsLayout.setupWithViewPager(viewPager);
    }

    /**
     * Pages are added to the child fragment manager because they live inside this fragment; the
     * titles become the tab labels.
     */
    private void setupViewPager(ViewPager viewPager){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new PromoAtlasFragment(), "Promo Atlas");
        adapter.addFragment(new PromoSayaFragment(), "Promo Saya");
        viewPager.setAdapter(adapter);
    }

    private void initView(View view) {
        // tabsLayout2 and viewPager2 below look up the same ids, so they refer to the same views
        // as tabsLayout and viewPager.
        tabsLayout =  view.findViewById(R.id.tabsLayout2);
        viewPager =  view.findViewById(R.id.viewPager2);
        swipeRefrash = view.findViewById(R.id.swipeRefrash);
        appBarLayout =  view.findViewById(R.id.app_bar_layout);
        homeViewPager = view.findViewById(R.id.home_viewPager);
        tabsLayout2 =  view.findViewById(R.id.tabsLayout2);
        viewPager2 =  view.findViewById(R.id.viewPager2);
        wormDotsIndicator =view.findViewById(R.id.worm_dots_indicator);
        rv = view.findViewById(R.id.rv);
        divKosong = view.findViewById(R.id.div_kosong);
        text = view.findViewById(R.id.text);
        progressBar4 = view.findViewById(R.id.progressBar4);
        pd = view.findViewById(R.id.pd);
        pdSlider = view.findViewById(R.id.pd_slider);
    }

    @Override
    public void onResume() {
        // The stored response is null after the badge click cleared it; in that case the current
        // list and badge are kept.
        ResponModel r = sharedPref.getMyPromo();
        if (r != null){
            myPromos = r.mypromos;
            refreshCartBadge();
        }
        super.onResume();
    }

    /**
     * Keeps pages and titles in two parallel lists; addFragment appends to both so index i of each
     * always describes the same tab.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added earlier instead of building a new page, so each adapter
            // holds fixed page objects.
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
         * Order of calls sets tab order: the first fragment added is position 0.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }
}
