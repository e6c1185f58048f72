/*
 * Callback run when a SweetAlertDialog's positive button is pressed; it receives that dialog.
 */
package com.elvezo.atlas.utils;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public interface CallbackDialog {
    void onPositiveClick(SweetAlertDialog sweet);
}
