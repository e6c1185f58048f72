/*
 * Lists promos that are bought with points, each card showing the name and the point price, with
 * two actions per card. The button builds a request Promo whose promo field holds the selected id
 * and passes it, together with the full promo and mode 1, to MyAlertDialog.alertPromo. Tapping
 * anywhere else on the card stores the promo in SharedPref before it starts DetailPromoActivity.
 * The redeem method sends a redeem request through Retrofit using the user id and session from
 * SharedPref, and shows a loading dialog until a reply or a failure arrives.
 */
package com.elvezo.atlas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.activity.DetailPromoActivity;
import com.elvezo.atlas.alertDialog.MyAlertDialog;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.ResponModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterPromoAtlas extends RecyclerView.Adapter<AdapterPromoAtlas.Holder> {

    Activity context;
    ArrayList<Promo> promos;
    SharedPref sharedPref;
    int selectedPosition;

    public AdapterPromoAtlas(Activity context, ArrayList<Promo> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_promo, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPromoAtlas.Holder holder, final int position) {
        // sharedPref must be set here, because both the card listener and redeem read it later.
        sharedPref = new SharedPref(context);
        final Promo promo = promos.get(position);

        holder.tvNama.setText(promo.nama);
        // tv_exp, which AdapterPromo fills with an expiry date, here shows the point cost: a point
        // value of 50 shows as "50 Poin".
        holder.tvExp.setText(promo.point + " " + "Poin");
        holder.btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Promo serves as the request body, and only its promo field is set, holding
                // the id of the selected promo.
                Promo redeemRequest = new Promo();
                redeemRequest.promo = promo.id;
                MyAlertDialog.alertPromo(context, redeemRequest, promo, 1);
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPref.setPromo(promo);
                Intent intent = new Intent(context, DetailPromoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The action string "redeem" goes with the user id, the session and the request body; the
     * loading dialog opened first is dismissed in both callbacks.
     */
    private void redeem(Promo redeem) {
        ApiService api = ApiConfig.getInstanceRetrofit();
        SweetAlert.onLoading(context);
        api.redeemPromo(sharedPref.getIdUser(), sharedPref.getSession(), "redeem", redeem).enqueue(new Callback<ResponModel>() {
            @Override
            public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                SweetAlert.dismis();
                // A reply that is not an HTTP success only closes the loading dialog. In a
                // successful reply, success == 1 shows the server message as a success toast, and
                // any other value shows it as an error toast.
                if (response.isSuccessful()) {
                    if (response.body().success == 1) {
                        Toasti.success(context, response.body().message);
                    } else {
                        Toasti.error(context, "" + response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponModel> call, Throwable t) {
                SweetAlert.dismis();
                SweetAlert.onFailure(context, t.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView tvNama, tvExp;
        private Button btnRedeem;

        public Holder(View view) {
            super(view);
            layout = view.findViewById(R.id.div_layout);
            tvNama = view.findViewById(R.id.tv_nama);
            tvExp = view.findViewById(R.id.tv_exp);
            btnRedeem = view.findViewById(R.id.btn_redeem);
        }
    }
}
