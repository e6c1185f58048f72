/*
 * Loads the user's own promos ("mypromo") into a vertical list and shows an empty view when there
 * are none. Tapping a row stores that promo in SharedPref and opens DetailPromoActivity.
 * Pull-to-refresh reruns the same request.
 */
package com.elvezo.atlas.fargement.PromoFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.activity.DetailPromoActivity;
import com.elvezo.atlas.adapter.AdapterPromo;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.ItemClickSupport;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.ResponModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoSayaFragment extends Fragment {
    private ApiService api = ApiConfig.getInstanceRetrofit();
    private SwipeRefreshLayout swipeRefrash;
    private AdapterPromo mAdapter;
    private RecyclerView rv;
    private ArrayList<Promo> promos = new ArrayList<>();
    private LinearLayout divKosong;
    private TextView text;
    private ProgressBar progressBar4;
    private SharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sharedPref must be created before displayData, which reads the user id and session from
        // it.
        View view = inflater.inflate(R.layout.fragment_promo, container, false);
        initView(view);
        sharedPref = new SharedPref(getActivity());
        displayData();
        pullrefrash();
        mainButton();
        return view;
    }

    /**
     * Shows progressBar4 for each load; any response hides it and stops the pull-to-refresh
     * spinner, and a failure hides it too.
     */
    private void displayData(){
        progressBar4.setVisibility(View.VISIBLE);
        api.getPromo(sharedPref.getIdUser(),sharedPref.getSession(),"mypromo").enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                // An answer that comes after the user left the screen is dropped.
                if (getActivity() == null) return;
                progressBar4.setVisibility(View.GONE);
                swipeRefrash.setRefreshing(false);
                // A non-2xx response has no body and shows nothing more.
                if (!response.isSuccessful()) return;
                if (response.body().success == 1){
                    // The field is replaced on every load, and the click listener below reads it
                    // at click time, so a tap always maps to the latest list.
                    promos = response.body().promos;

                    if (promos.size() == 0){
                        divKosong.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                        text.setText("Tidak ada data");
                    }else{
                        // Both views are reset because an earlier load may have switched to the
                        // empty view; without this a later non-empty answer would stay hidden.
                        divKosong.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        progressBar4.setVisibility(View.GONE);
                        mAdapter = new AdapterPromo(getActivity(),promos);
                        rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                        rv.setAdapter(mAdapter);
                        // Each load creates a new adapter and layout manager, so a refresh
                        // rebuilds the list instead of updating it in place.
                        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                onItmeCliked(promos.get(position));
                            }
                        });
                    }
                }else{
                    Toasti.error(getActivity(),response.body().message);
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                // On failure only the progress bar is hidden; the refresh spinner was already
                // stopped in onRefresh.
                if (getActivity() == null) return;
                progressBar4.setVisibility(View.GONE);
                // The Throwable's message is passed to SweetAlert.onFailure for display to the
                // user.
                SweetAlert.onFailure(getActivity(), t.getMessage());
            }
        });
    }

    private void onItmeCliked(Promo promo) {
        // The promo travels through SharedPref, not the Intent; the Intent only carries the
        // "extra" string "promosaya".
        sharedPref.setPromo(promo);
        Intent intent = new Intent(getActivity(), DetailPromoActivity.class);
        intent.putExtra("extra","promosaya");
        // FLAG_ACTIVITY_NEW_TASK is set on the Intent before starting DetailPromoActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The refresh spinner is stopped at once, and displayData then shows progressBar4 as the
     * loading indicator instead.
     */
    private void pullrefrash(){
        swipeRefrash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefrash.setRefreshing(false);
                displayData();
            }
        });
        // The spinner cycles through these four colours in the given order while refreshing.
        swipeRefrash.setColorSchemeResources(R.color.colorAccent,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initView(View view){
        rv = view.findViewById(R.id.rv);
        divKosong = view.findViewById(R.id.div_kosong);
        text = view.findViewById(R.id.text);
        progressBar4 = view.findViewById(R.id.progressBar4);
        swipeRefrash = view.findViewById(R.id.swipeRefrash);
    }
    private void mainButton(){
    }
}
