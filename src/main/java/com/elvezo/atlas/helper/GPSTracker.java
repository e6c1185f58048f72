/*
 * Checks whether a location provider is switched on and, if none is, offers a dialog that leads to
 * the system location settings. The LocationManager is fetched once in the constructor. The
 * context passed there is also the one that builds the dialog and starts the settings screen.
 */
package com.elvezo.atlas.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSTracker {
    private Context mContext;
    private LocationManager locationManager;

    public GPSTracker(Context context) {
        this.mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to turn location on; the positive button opens the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("GPS tidak aktif");
        builder.setMessage("Aktifkan lokasi untuk melanjutkan. Buka pengaturan?");
        builder.setPositiveButton("Pengaturan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // This only opens the settings screen. Nothing here checks the providers again, so
                // a caller has to call canGetLocation again when the user comes back.
                mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling just closes the dialog: location stays off and nothing reports the
                // choice.
                dialog.cancel();
            }
        });
        builder.show();
    }
}
