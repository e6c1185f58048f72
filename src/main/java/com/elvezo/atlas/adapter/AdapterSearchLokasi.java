/*
 * Shows TbLokasi entries as item_search rows, each with an address label and the full address. The
 * caller owns the list; the adapter reads it by position and reports its size. A tap on any row
 * only shows a short toast; no selection is passed back to the caller.
 */
package com.elvezo.atlas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.lokasi.TbLokasi;
import com.elvezo.atlas.helper.SharedPref;

import java.util.ArrayList;

public class AdapterSearchLokasi extends RecyclerView.Adapter<AdapterSearchLokasi.Holder> {

    Context context;
    ArrayList<TbLokasi> lokasiList;
    SharedPref sharedPref;
    int selectedPosition;

    public AdapterSearchLokasi(Context context, ArrayList<TbLokasi> lokasiList) {
        this.context = context;
        this.lokasiList = lokasiList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterSearchLokasi.Holder holder, final int position) {
        sharedPref = new SharedPref(context);
        final TbLokasi lokasi = lokasiList.get(position);

        // Concatenating with "" shows a null field as the text "null" instead of throwing.
        holder.tvNamaAlamat.setText("" + lokasi.nama_alamat);
        holder.tvAlamat.setText("" + lokasi.alamat);
        // A new listener is attached on every bind, so a recycled row never keeps a handler from
        // its earlier position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Fungsi dalam pengembangan", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lokasiList.size();
    }

    /**
     * Caches the row layout and both text views when the row is inflated.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView tvNamaAlamat, tvAlamat;

        public Holder(View view) {
            super(view);
            layout = view.findViewById(R.id.div_layout);
            tvNamaAlamat = view.findViewById(R.id.tv_namaAlamat);
            tvAlamat = view.findViewById(R.id.tv_alamat);
        }
    }
}
