/*
 * Loads the promo list from the server and shows it in a RecyclerView, with pull-to-refresh to
 * load it again. displayData shows the progress bar and sends getPromo with the user id, session
 * and the "list_promo" action. Its callback fills the list, shows the empty panel with "Tidak ada
 * data", or toasts the server message. Each refresh calls displayData again, which builds a new
 * adapter and click listener from the latest list. Tapping a row stores that promo in SharedPref
 * and starts DetailPromoActivity.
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
import com.elvezo.atlas.adapter.AdapterPromoAtlas;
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

public class PromoAtlasFragment extends Fragment {

    private RecyclerView rv;
    private LinearLayout divKosong;
    private TextView text;
    private ArrayList<Promo> promos;
    private AdapterPromoAtlas mAdapter;
    private ProgressBar progressBar4;
    private SwipeRefreshLayout swipeRefrash;
    private SharedPref sharedPref;
    private ApiService api = ApiConfig.getInstanceRetrofit();

    /**
     * Starting with an empty list keeps promos non-null until the first response replaces it.
     */
    public PromoAtlasFragment() {
        promos = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promo, container, false);
        initView(v);

        // sharedPref must be set before displayData, because the request reads the user id and
        // session from it.
        sharedPref = new SharedPref(getActivity());


        displayData();
        pullrefrash();
        mainButton();

        return v;
    }

    private void displayData() {
        // Shown at the start of every load, including refreshes; both onResponse and onFailure
        // hide it again.
        progressBar4.setVisibility(View.VISIBLE);

        api.getPromo(sharedPref.getIdUser(), sharedPref.getSession(), "list_promo").enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                // An answer that comes after the user left the screen is dropped.
                if (getActivity() == null) return;
                // The progress bar is hidden as soon as any response arrives, before the success
                // flag is checked. A non-2xx response has no body and shows nothing more.
                progressBar4.setVisibility(View.GONE);
                if (!response.isSuccessful()) return;

                // A success flag other than 1, for example 0, shows the body's message through
                // Toasti.error and leaves the list as it was.
                if (response.body().success == 1) {
                    // The field is replaced rather than filled, and the click listener reads it at
                    // tap time.
                    promos = response.body().promos;

                    if (promos.size() == 0) {
                        divKosong.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                        text.setText("Tidak ada data");

                    } else {
                        // Setting both visibilities here lets a refresh after an empty result
                        // bring the list back.
                        divKosong.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        progressBar4.setVisibility(View.GONE);
                        mAdapter = new AdapterPromoAtlas(getActivity(), promos);
                        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        rv.setAdapter(mAdapter);

                        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                // The tapped position indexes the list from the most recent
                                // successful load.
                                onItmeCliked(promos.get(position));
                            }
                        });
                    }

                } else {
                    Toasti.error(getActivity(), response.body().message);
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                if (getActivity() == null) return;
                progressBar4.setVisibility(View.GONE);
                SweetAlert.onFailure(getActivity(), t.getMessage());
            }
        });

    }

    private void onItmeCliked(Promo promo) {
        sharedPref.setPromo(promo);
        Intent intent = new Intent(getActivity(), DetailPromoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Also sets the four colours the swipe indicator cycles through while it spins.
     */
    private void pullrefrash() {
        swipeRefrash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and progressBar4, shown by displayData,
                // marks the reload instead.
                swipeRefrash.setRefreshing(false);
                displayData();
            }
        });
        swipeRefrash.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void mainButton() {

    }

    /**
     * Looks up the views in the fragment_promo layout, including the swipe container that
     * pullrefrash wires up.
     */
    private void initView(View v) {
        rv = v.findViewById(R.id.rv);
        divKosong = v.findViewById(R.id.div_kosong);
        text = v.findViewById(R.id.text);
        progressBar4 = v.findViewById(R.id.progressBar4);
        swipeRefrash = v.findViewById(R.id.swipeRefrash);
    }
}
