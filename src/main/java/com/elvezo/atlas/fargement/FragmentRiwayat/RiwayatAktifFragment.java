/*
 * Lists the orders stored in a local Room database as the active-orders tab. onCreateView builds
 * the database and loads the rows, and onResume loads them again so rows changed while another
 * screen was open appear. Tapping a row stores that order in SharedPref and opens
 * DetailOrderActivity with extras marking it as an active-history detail.
 */
package com.elvezo.atlas.fargement.FragmentRiwayat;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.AppDbOrder;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.activity.DetailOrderActivity;
import com.elvezo.atlas.adapter.AdapterOrderAktif;
import com.elvezo.atlas.helper.ItemClickSupport;
import com.elvezo.atlas.helper.SharedPref;

import java.util.ArrayList;
import java.util.Arrays;

public class RiwayatAktifFragment extends Fragment {

    private RecyclerView rv;
    private LinearLayout divKosong;
    private TextView text;
    private ArrayList<TbOrder> orders;
    private AdapterOrderAktif mAdapter;
    private AppDbOrder db;
    private SharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_riwayat, container, false);
        initView(v);

        sharedPref = new SharedPref(getActivity());
        // allowMainThreadQueries lets displayData call selectAllData synchronously on the UI
        // thread; without it Room throws IllegalStateException on main-thread access.
        db = Room.databaseBuilder(getActivity(),
                AppDbOrder.class, "Database_13")
                .allowMainThreadQueries()
                .build();

        displayData();

        return v;
    }

    private void displayData() {
        // A fresh list on each call means a reload replaces the earlier rows instead of adding to
        // them.
        orders = new ArrayList<>();
        orders.addAll(Arrays.asList(db.daoOrder().selectAllData()));

        // With no rows, div_kosong is shown and the list hidden; the text view keeps whatever the
        // layout gives it.
        if (orders.size() == 0) {
            divKosong.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);

        } else {
            divKosong.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            mAdapter = new AdapterOrderAktif(getActivity(), orders);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rv.setAdapter(mAdapter);

            // The listener reads the orders field at click time, so the tapped position indexes
            // the list from the most recent load.
            ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    onItemCliked(orders.get(position));
                }
            });
        }

    }

    /**
     * The order travels through SharedPref; the intent carries only the two string extras.
     */
    private void onItemCliked(TbOrder tbOrder) {
        sharedPref.setOrder2(tbOrder);
        Intent intent = new Intent(getActivity(), DetailOrderActivity.class);
        intent.putExtra("extra", "detail");
        intent.putExtra("riwayat", "riwayatAktif");
        getActivity().startActivity(intent);
    }

    private void initView(View v) {
        rv = v.findViewById(R.id.rv);
        divKosong = v.findViewById(R.id.div_kosong);
        text = v.findViewById(R.id.text);
    }

    @Override
    public void onResume() {
        // Reloading on each resume rebuilds the adapter and click listener from the current
        // database contents.
        displayData();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Each view creation builds its own database instance, so each view's end closes it.
        db.close();
        super.onDestroyView();
    }
}
