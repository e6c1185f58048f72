// Stand-in for SweetAlertDialog (com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog):
// an alert dialog of a type with a title, a content text, a confirm and a cancel button, and a
// spinning progress bar for PROGRESS_TYPE. The views are built in code. The confirm button shows
// for every type but PROGRESS_TYPE (and for that one too once its text or listener is set); the
// cancel button shows once its text is set. Confirm calls its listener, which decides about
// dismissing; with no listener it dismisses. Cancel dismisses.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private final ProgressHelper progressHelper;
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /**
     * Only PROGRESS_TYPE changes anything here: ERROR, SUCCESS and WARNING get none of the icons
     * the library draws for them, so they look like NORMAL_TYPE.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        progressHelper = new ProgressHelper(progressBar);
        root.addView(progressBar);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);

        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        // Cancel always dismisses, without the library's closing animation, and no cancel listener
        // can be set in this stub.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(cancelButton);

        confirmButton = new Button(context);
        confirmButton.setText("OK");
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    // Dismisses at once, where the library plays its closing animation
                    // (dismissWithAnimation) when no confirm listener is set.
                    dismiss();
                }
            }
        });
        buttons.addView(confirmButton);
        root.addView(buttons);

        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }
}
