// Stand-in for the ProgressHelper of SweetAlertDialog
// (com.ontbee.legacyforks.cn.pedant.SweetAlert.ProgressHelper): colours the dialog's progress bar.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {

    private final ProgressBar progressBar;

    ProgressHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setBarColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
