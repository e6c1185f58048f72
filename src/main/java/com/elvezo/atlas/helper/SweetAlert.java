/*
 * Shows SweetAlertDialog alerts and a custom AlertDialog loading box through static helpers.
 * Progress dialogs from onLoading, sendingData, getingData and onLoadingCustom go into the static
 * asd field, so dismis can close the most recent one; alartLoading stores its dialog the same way
 * for alertDismis. The onFailure variants show a retry alert that either just closes, runs a
 * stored Callable once a connection is reported, or hands the dialog to a CallbackDialog. These
 * references are static, so a newer dialog replaces the older one, which these methods can then no
 * longer dismiss.
 */
package com.elvezo.atlas.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvezo.atlas.R;
import com.elvezo.atlas.utils.CallbackDialog;
import com.elvezo.atlas.utils.NetworkCheck;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.concurrent.Callable;

public class SweetAlert {

    /**
     * Null until a progress method runs, and afterwards holds only the latest progress dialog.
     */
    private static SweetAlertDialog asd = null;
    private static AlertDialog alertDialog;
    /**
     * Retry action for the onFailure overload that takes a Callable, shared by every dialog that
     * overload shows.
     */
    private static Callable<Void> getMyPromo;

    /**
     * error must be non-null. Only the exact text "timeout" is shown as it is; anything else
     * becomes the generic connection-failure message. A null activity shows nothing.
     */
    public static void onFailure(Activity contex, String error){
        if (contex!=null) {
            String str = error.equals("timeout") ? "timeout" : "Gagal terhubung ke server";
            SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.WARNING_TYPE);
            sad.setTitleText("Oops");
            sad.setContentText(str);
            sad.setConfirmText("Coba Lagi");
            sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            });
            sad.show();
        }
    }

    public static void onFailure(final Activity contex,String error,Callable<Void> getMyPromo){
        if (contex!=null) {
            // Stored before the dialog shows, so a later call with another Callable replaces the
            // action this dialog's button will run.
            SweetAlert.getMyPromo=getMyPromo;
            String str = error.equals("timeout") ? "timeout" : "Gagal terhubung ke server";
            SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.WARNING_TYPE);
            sad.setTitleText("Oops");
            sad.setContentText(str);
            sad.setConfirmText("Coba Lagi");
            sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // The dialog closes and the stored retry runs only when a connection is reported.
                    // Otherwise the tap has no further effect.
                    if (NetworkCheck.isConnect(contex)){
                        sDialog.dismiss();
                        getFuction();
                    }
                }
            });
            sad.show();
        }
    }

   public static void onFailure(Activity contex, String error, final CallbackDialog callbackDialog){
        if (contex!=null) {
            String str = error.equals("timeout") ? "timeout" : "Gagal terhubung ke server";
            final SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.WARNING_TYPE);
            sad.setTitleText("Oops");
            sad.setContentText(str);
            sad.setConfirmText("Coba Lagi");
            sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // This listener does not dismiss the dialog; the callback receives it and
                    // decides whether to close it.
                    callbackDialog.onPositiveClick(sad);
                }
            });
            sad.show();
        }
    }

    public static void onFailure(Activity contex, final CallbackDialog callbackDialog){
        if (contex!=null) {
            final SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.WARNING_TYPE);
            sad.setTitleText("Oops");
            // Shows a fixed no-connection text, as this overload takes no error argument.
            sad.setContentText("Tidak ada koneksi internet, periksa koneksi internet anda");
            sad.setConfirmText("Coba Lagi");
            sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    callbackDialog.onPositiveClick(sad);
                }
            });
            sad.show();
        }
    }

    /**
     * Runs the stored retry action, prints any exception it throws instead of rethrowing it, and
     * returns that same Callable.
     */
    private static Callable<Void> getFuction(){
        try {
            getMyPromo.call();
        }catch (Exception e){
            e.printStackTrace();
        }
        return getMyPromo;
    }

    public static void success(Context contex, String title, String message) {
        SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.SUCCESS_TYPE);
        sad.setTitleText(title).setContentText(message).show();
    }

    /**
     * Uses the warning style, not a separate info style.
     */
    public static void info(Context contex, String title, String message) {
        SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.WARNING_TYPE);
        sad.setTitleText(title).setContentText(message).show();
    }

    public static void error(Context contex, String title, String message) {
        SweetAlertDialog sad = new SweetAlertDialog(contex, SweetAlertDialog.ERROR_TYPE);
        sad.setTitleText(title).setContentText(message).show();
    }

    /**
     * Back press and outside touch cannot close this dialog, so dismis must be called to close it.
     */
    public static void onLoading(Context contex) {
        asd = new SweetAlertDialog(contex, SweetAlertDialog.PROGRESS_TYPE);
        asd.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        asd.setTitleText("Loading");
        asd.setCancelable(false);
        asd.show();
    }
    public static void sendingData(Context context) {
        asd = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        asd.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        asd.setTitleText("Sending Data...");
        asd.setCancelable(false);
        asd.show();
    }

    public static void getingData(Context context) {
        asd = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        asd.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        asd.setTitleText("Getting Data...");
        asd.setCancelable(false);
        asd.show();
    }

    public static void onLoadingCustom(Context contex,String title) {
        asd = new SweetAlertDialog(contex, SweetAlertDialog.PROGRESS_TYPE);
        asd.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        asd.setTitleText(title);
        asd.setCancelable(false);
        asd.show();
    }

    public static void basicMessage(Context contex, String title) {
        new SweetAlertDialog(contex)
                .setTitleText(title)
                .show();
    }

    public static void listener(Context context){
        SweetAlertDialog sad=new SweetAlertDialog(context,SweetAlertDialog.SUCCESS_TYPE);
        sad.setTitleText("Upload Berhasil").setContentText("Foto Profil Berhasil Diubah")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // The confirm handler itself does nothing.
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                    }
                });
        sad.show();
    }

    /**
     * Closes only the latest progress dialog. Calling it before any progress method throws a
     * NullPointerException, since asd starts null.
     */
    public static void dismis() {
        asd.dismiss();
    }

    public static void alartLoading(Activity activity) {
        alertDialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.view_dialog_loading, null);
        alertDialog.setView(convertView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The size is applied after show() and is given in pixels, so the dialog's on-screen size
        // changes with screen density.
        alertDialog.getWindow().setLayout(600, 450);
    }

    public static void alartLoading(Activity activity, String msg) {
        alertDialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.view_dialog_loading, null);
        ((TextView) convertView.findViewById(R.id.tv_message)).setText(msg);
        alertDialog.setView(convertView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getWindow().setLayout(600, 450);
    }

    /**
     * Needs an earlier alartLoading call; until then alertDialog is null.
     */
    public static void alertDismis(){
        alertDialog.dismiss();
    }
}
