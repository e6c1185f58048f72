/*
 * Shows a back-camera QR scanner once camera permission is held, writing each decoded text to a
 * result view and showing a short toast. onCreate either builds the scanner at once or asks for
 * permission, and onRequestPermissionsResult builds it after a grant. The scanner view is inflated
 * only at that point, so onResume and onPause check it for null before starting or stopping the
 * camera. Two checkboxes switch the torch and decoding on and off.
 */
package com.elvezo.atlas.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvezo.atlas.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class ScanActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener{

    private TextView resultTextView;
    private QRCodeReaderView qrCodeReaderView;
    private CheckBox flashlightCheckBox;
    private CheckBox enableDecodingCheckBox;
    private ViewGroup mainLayout;

    /**
     * Request code that ties the permission request to its result callback.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_decoder);

        mainLayout = findViewById(R.id.main_layout);

        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Null until permission is granted and the scanner has been built.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // Counts as granted only when exactly one result comes back and it is a grant; an empty
        // result, as when the request is interrupted, counts as denied.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();
            initQRCodeReaderView();
        } else {
            Snackbar.make(mainLayout, "Camera permission request was denied.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed in View
    public void onQRCodeRead(String text, PointF[] points) {
        // resultTextView is set here because this listener is only attached inside
        // initQRCodeReaderView.
        resultTextView.setText(text);
        Toast.makeText(this, "Scan", Toast.LENGTH_SHORT).show();
    }

    private void requestCameraPermission() {
        // When the system says a rationale is due, for example after an earlier refusal, the
        // request waits for the OK action on an indefinite Snackbar; otherwise it asks straight
        // away.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, "Camera access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(ScanActivity.this, new String[] {
                            Manifest.permission.CAMERA
                    }, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();
        } else {
            Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.",
                    Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.CAMERA
            }, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // attachToRoot is true, so the scan layout is added inside mainLayout and the returned
        // view is mainLayout itself, which the lookups below search.
        View content = getLayoutInflater().inflate(R.layout.activity_scan, mainLayout, true);

        qrCodeReaderView = content.findViewById(R.id.qrdecoderview);
        resultTextView = content.findViewById(R.id.result_text_view);
        flashlightCheckBox = content.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = content.findViewById(R.id.enable_decoding_checkbox);

        // Refocuses every 2000 milliseconds.
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                qrCodeReaderView.setTorchEnabled(checked);
            }
        });

        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                qrCodeReaderView.setQRDecodingEnabled(checked);
            }
        });
        // Started here directly so the preview runs as soon as the view exists, without waiting
        // for a later onResume; onResume also restarts it after each pause.
        qrCodeReaderView.startCamera();
    }
}
