/*
 * Binds a list of TbOrder rows to item_order cards in a RecyclerView. Each card shows the
 * distance, the Rupiah price, the origin and destination names and the formatted creation time.
 * The caller owns the list: the adapter reads it by position and reports its size, so after the
 * caller changes it, the caller must notify the adapter for the cards to refresh. Holder looks up
 * the five text views once per inflated card, and onBindViewHolder refills them each time a card
 * is reused for another position.
 */
package com.elvezo.atlas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;

import java.util.ArrayList;

public class AdapterOrderAktif extends RecyclerView.Adapter<AdapterOrderAktif.Holder> {

    Context context;
    ArrayList<TbOrder> orders;
    SharedPref sharedPref;
    int selectedPosition;

    public AdapterOrderAktif(Context context, ArrayList<TbOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterOrderAktif.Holder holder, final int position) {
        sharedPref = new SharedPref(context);
        // position comes from RecyclerView and stays below getItemCount, which is the size of the
        // same list.
        final TbOrder order = orders.get(position);

        // jarak is printed in Java's default string form with a " km" suffix.
        holder.tvJarak.setText("" + order.jarak + " km");
        // harga is formatted whole; unlike AdapterRiwayat, no discount is subtracted here.
        holder.tvHarga.setText("" + new Helper().convertRupiah(order.harga));
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tvLokasiAwal.setText("" + order.origin_name);
        holder.tvLokasiTujuan.setText("" + order.destination_name);
        // kk reads the hours 1-24 that DetailOrderActivity stamps as well as the server's 00-23.
        holder.tvTgl.setText("" + new Helper().convertDateTime(order.created_at, "yyyy-MM-dd kk:mm:ss", "dd MMMM, kk:mm"));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds the card's views so findViewById runs only when a card is created, not on every bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView tvJarak, tvHarga, tvLokasiAwal, tvLokasiTujuan, tvTgl;

        public Holder(View view) {
            super(view);
            layout = view.findViewById(R.id.div_layout);
            tvJarak = view.findViewById(R.id.tv_jarak);
            tvHarga = view.findViewById(R.id.tv_harga);
            tvLokasiAwal = view.findViewById(R.id.tv_lokasiAwal);
            tvLokasiTujuan = view.findViewById(R.id.tv_lokasiTujuan);
            tvTgl = view.findViewById(R.id.tv_tgl);
        }
    }
}
