/*
 * Shows a dialog asking the user to exchange points for a promo, sends the redeem request when
 * they confirm, and on success opens a second dialog offering to apply the promo at once. The
 * first dialog's confirm button starts the network call, and that call's response both closes the
 * first dialog and builds the second one. Shared preferences carry the state between the steps:
 * the user id and session for the request, the point balance that is shown and then reduced, the
 * stored redeem response, and the active promo saved when the user accepts.
 */
package com.elvezo.atlas.alertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvezo.atlas.MapsActivity;
import com.elvezo.atlas.R;
import com.elvezo.atlas.app.ApiConfig;
import com.elvezo.atlas.app.ApiService;
import com.elvezo.atlas.helper.CallFunction;
import com.elvezo.atlas.helper.Helper;
import com.elvezo.atlas.helper.SharedPref;
import com.elvezo.atlas.helper.SweetAlert;
import com.elvezo.atlas.helper.Toasti;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.PromoAktif;
import com.elvezo.atlas.model.ResponModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAlertDialog {
    /**
     * data is the body sent to the server, while promo supplies the point cost and the value that
     * are shown and deducted; a status of 1 also runs CallFunction.getGetMyPromo() after a
     * successful redeem.
     */
    public static void alertPromo(Activity context, Promo data, Promo promo, int status) {

        SharedPref sharedPref = new SharedPref(context);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = context.getLayoutInflater().inflate(R.layout.view_dialog_promo, null);
        dialog.setView(view);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnNo = view.findViewById(R.id.btn_no);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvPesan = view.findViewById(R.id.tv_pesan);
        TextView tvPoin = view.findViewById(R.id.tv_poin);

        btnNo.setOnClickListener(view1 -> dialog.dismiss());

        btnOk.setOnClickListener(view1 -> {
            ApiService api = ApiConfig.getInstanceRetrofit();
            SweetAlert.onLoading(context);
            // The "redeem" type header selects the redeem action on the promo endpoint, and both
            // callbacks dismiss the loading indicator opened just before.
            api.redeemPromo(sharedPref.getIdUser(), sharedPref.getSession(), "redeem", data).enqueue(new Callback<ResponModel>() {
                @Override
                public void onResponse(Call<ResponModel> call, Response<ResponModel> response) {
                    SweetAlert.dismis();
                    dialog.dismiss();
                    // A non-2xx response closes both the loading indicator and the dialog without
                    // showing any message.
                    if (response.isSuccessful()) {
                        if (response.body().success == 1) {
                            // Reads the id of the first returned promo, so an empty mypromos list
                            // would throw here.
                            String idMyPromo = response.body().mypromos.get(0).id;
                            sharedPref.setMyPromo(response.body());
                            if (status == 1) {
                                CallFunction.getGetMyPromo();
                                Log.d("Test ", "Do this My alert");
                            }

                            String sPoin = sharedPref.getString("poin");
                            // The balance is recomputed locally: a stored "500" minus a promo cost
                            // of "150" is saved as "350". Parsing throws if either text is not a
                            // whole number, and nothing keeps the result from going below zero.
                            int myPoin = Integer.parseInt(sPoin);
                            int pointPromo = Integer.valueOf(promo.point);
                            int totalPoin = myPoin - pointPromo;
                            sharedPref.setString("poin", String.valueOf(totalPoin));

                            final AlertDialog dialogs = new AlertDialog.Builder(context).create();
                            View views = context.getLayoutInflater().inflate(R.layout.view_dialog_reedem, null);
                            dialogs.setView(views);
                            dialogs.setCancelable(false);

                            // These names shadow the first dialog's views and refer to the second
                            // layout.
                            Button btnOk = views.findViewById(R.id.btn_ok);
                            Button btnNo = views.findViewById(R.id.btn_no);
                            TextView tvPesan = views.findViewById(R.id.tv_pesan);
                            TextView tvTitle = views.findViewById(R.id.tv_title);

                            tvTitle.setText("Reedem Berhasil");
                            tvPesan.setText("Selamat anda mendapatkan potongan " + new Helper().convertRupiah(Integer.valueOf(promo.value)) + ". Gunakan sekarang?");


                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PromoAktif promoAktif = new PromoAktif();
                                    promoAktif.id = idMyPromo;
                                    promoAktif.value = promo.value;
                                    // The active promo is written to preferences before
                                    // MapsActivity is started with CLEAR_TOP and the current
                                    // activity is finished.
                                    sharedPref.setPromoAktif(promoAktif);
                                    Intent intent = new Intent(context, MapsActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    context.finish();
                                    dialogs.dismiss();
                                }
                            });

                            btnNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogs.dismiss();
                                }
                            });

                            dialogs.show();

                        } else {
                            Toasti.error(context, response.body().message + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponModel> call, Throwable t) {
                    // Only the loading indicator closes here; the confirm dialog stays open, so
                    // the user can try again or cancel.
                    SweetAlert.dismis();
                    SweetAlert.onFailure(context, t.getMessage());
                }
            });


        });


        // The balance shown is the stored value at the moment the dialog is built.
        tvPoin.setText(sharedPref.getString("poin"));

        String text = "Apakah anda yakin ingin menukar <b>" + promo.point + " Poin</b> untuk promo terkait";
        // Html.fromHtml renders the <b> tags, so the point cost appears in bold.
        tvPesan.setText(Html.fromHtml(text));

        dialog.show();
    }
}
