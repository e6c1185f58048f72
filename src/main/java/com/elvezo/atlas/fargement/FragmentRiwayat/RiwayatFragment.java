/*
 * Fetches the user's finished orders from the server and lists them for the "Selesai" tab.
 * onCreateView shows the progress bar and calls displayData. displayData sends api.order with the
 * stored user id, session and the "history" action, and the result arrives later in a Retrofit
 * callback. A success flag of 1 fills the RecyclerView or shows the empty panel, and any other
 * flag shows the server message as an error toast. Tapping a row stores the order in SharedPref
 * and opens InfoDriverActivity.
 */
package com.elvezo.atlas.fargement.FragmentRiwayat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.activity.InfoDriverActivity;
import com.elvezo.atlas.adapter.AdapterRiwayat;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.ItemClickSupport;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.ResponModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatFragment extends Fragment {

    private RecyclerView rv;
    private LinearLayout divKosong;
    private TextView text;
    private ArrayList<TbOrder> orders;
    private AdapterRiwayat mAdapter;
    private ProgressBar progressBar4;
    private SharedPref sharedPref;
    /**
     * Each fragment instance gets its service from ApiConfig.getInstanceRetrofit when the field is
     * initialised.
     */
    private ApiService api = ApiConfig.getInstanceRetrofit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_riwayat, container, false);
        initView(v);

        sharedPref = new SharedPref(getActivity());

        // The bar is hidden only in the branch for an HTTP 2xx response, so a failure or non-2xx
        // answer leaves it showing.
        progressBar4.setVisibility(View.VISIBLE);

        displayData();

        return v;
    }

    private void displayData() {

        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure back on the main thread, so the views can be touched there.
        api.order(sharedPref.getIdUser(), sharedPref.getSession(), "history").enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                // An answer that comes after the user left the screen is dropped.
                if (getActivity() == null) return;
                // isSuccessful is true only for status codes 200 to 299; any other status changes
                // nothing on screen.
                if (response.isSuccessful()) {

                    progressBar4.setVisibility(View.GONE);

                    if (response.body().success == 1) {
                        // The server's list replaces the field, which the click listener below
                        // reads.
                        orders = response.body().orders;

                        // Only this empty case sets visibilities and text; the non-empty branch
                        // leaves them as the layout or an earlier load set them.
                        if (orders.size() == 0) {

                            divKosong.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            text.setText("Riwayat Order Kosong");
                        } else {

                            mAdapter = new AdapterRiwayat(getActivity(), orders);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rv.setAdapter(mAdapter);

                            // A tap at position 2 calls onItmeCliked with orders.get(2) from the
                            // latest response.
                            ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                @Override
                                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                    onItmeCliked(orders.get(position));
                                }
                            });
                        }

                    } else {
                        Toasti.error(getActivity(), response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                // A network failure shows an alert with the throwable's message, unless the user left.
                if (getActivity() == null) return;
                SweetAlert.onFailure(getActivity(), t.getMessage());
            }
        });

    }

    /**
     * The order goes through SharedPref, and only "extra" = "detail" rides in the intent, with no
     * "riwayat" extra.
     */
    private void onItmeCliked(TbOrder tbOrder) {
        sharedPref.setOrder2(tbOrder);
        Intent i = new Intent(getActivity(), InfoDriverActivity.class);
        i.putExtra("extra", "detail");
        getActivity().startActivity(i);
    }

    /**
     * Uses the same fragment_riwayat layout as the active tab, plus the progressBar4 view.
     */
    private void initView(View v) {
        rv = v.findViewById(R.id.rv);
        divKosong = v.findViewById(R.id.div_kosong);
        text = v.findViewById(R.id.text);
        progressBar4 = v.findViewById(R.id.progressBar4);
    }
}
