/*
 * Binds the order history list to the same item_order cards that AdapterOrderAktif uses. It shows
 * the same fields, except that the price is shown after the order's discount. The caller owns the
 * list and must notify the adapter after changing it, because the adapter reads it by position and
 * reports its size directly. Holder finds the five text views once when a card is created, and
 * onBindViewHolder refills them for whichever position the card is reused at.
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

public class AdapterRiwayat extends RecyclerView.Adapter<AdapterRiwayat.Holder> {

    Context context;
    ArrayList<TbOrder> orders;
    SharedPref sharedPref;
    int selectedPosition;

    public AdapterRiwayat(Context context, ArrayList<TbOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterRiwayat.Holder holder, final int position) {
        sharedPref = new SharedPref(context);
        final TbOrder order = orders.get(position);

        // jarak is printed in Java's default string form followed by " km".
        holder.tvJarak.setText("" + order.jarak + " km");
        // Shown price is harga minus diskon: harga 25000 with diskon "5000" gives 20000 before
        // Rupiah formatting. diskon must be a whole-number string, or Integer.valueOf throws
        // NumberFormatException.
        holder.tvHarga.setText("" + new Helper().convertRupiah(order.harga - Integer.valueOf(order.diskon)));
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tvLokasiAwal.setText("" + order.origin_name);
        holder.tvLokasiTujuan.setText("" + order.destination_name);
        // kk reads the server's hours 00-23 as well as the 1-24 that DetailOrderActivity stamps.
        holder.tvTgl.setText("" + new Helper().convertDateTime(order.created_at, "yyyy-MM-dd kk:mm:ss", "dd MMMM, kk:mm"));
    }

    @Override
    public int getItemCount() {
        // The count always follows the live size of the caller's list.
        return orders.size();
    }

    /**
     * Holds the card's views so lookups happen once per card, not on every bind.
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
