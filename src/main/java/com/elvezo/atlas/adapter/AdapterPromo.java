/*
 * Lists the promos the user can apply, each card showing an image, a name and an expiry date.
 * Tapping a card's button saves that promo's id and value in SharedPref as the active promo. It
 * then returns to MapsActivity and finishes the current Activity, which is why the constructor
 * takes an Activity rather than a plain Context. Picasso loads each image from Config.url_promo
 * plus the promo's image name, showing a loading drawable meanwhile and the avatar drawable if the
 * load fails.
 */
package com.elvezo.atlas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.Config;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.PromoAktif;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterPromo extends RecyclerView.Adapter<AdapterPromo.Holder> {

    Activity context;
    ArrayList<Promo> promos;
    SharedPref sharedPref;
    int selectedPosition;

    public AdapterPromo(Activity context, ArrayList<Promo> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_promo, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPromo.Holder holder, final int position) {
        sharedPref = new SharedPref(context);
        final Promo promo = promos.get(position);

        // The button text is set on every bind because AdapterPromoAtlas uses the same item_promo
        // layout for a different action.
        holder.btnRedeem.setText("Pakai");
        holder.tvNama.setText(promo.nama);
        // tgl_exp must be in yyyy-MM-dd form; it is rewritten as the day, the full month name and
        // the year.
        holder.tvExp.setText("Exp pada: " + new Helper().convertDateTime(promo.tgl_exp, "yyyy-MM-dd", "dd MMMM yyyy"));
        // The listener captures this row's promo, so each bind gives a recycled card a new
        // listener and it never applies the promo from its previous position.
        holder.btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoAktif aktif = new PromoAktif();
                aktif.id = promo.id;
                aktif.value = promo.value;
                // Only id and value go into the stored PromoAktif; the name, image and expiry date
                // are not kept.
                sharedPref.setPromoAktif(aktif);

                Intent intent = new Intent(context, MapsActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MapsActivity in the task to the front
                // and closes the activities above it instead of stacking a second copy; finish()
                // then closes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                context.finish();
            }
        });

        Picasso.with(context).load(Config.url_promo + promo.image)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.ic_avatar)
                .noFade()
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView tvNama, tvExp;
        private Button btnRedeem;
        private ImageView img;

        Holder(View view) {
            super(view);
            layout = view.findViewById(R.id.div_layout);
            tvNama = view.findViewById(R.id.tv_nama);
            tvExp = view.findViewById(R.id.tv_exp);
            btnRedeem = view.findViewById(R.id.btn_redeem);
            img = view.findViewById(R.id.img);
        }
    }
}
