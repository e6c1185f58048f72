// Stand-in for Google Play services' PlaceAutocomplete: the place picker screen's intent and its
// result. The picker is Play services' own activity (action
// com.google.android.gms.location.places.ui.AUTOCOMPLETE); whoever answers it puts the picked place
// into the result intent as the extras "place_name" and "place_address" (String), "place_lat" and
// "place_lng" (double), with RESULT_OK; or, with RESULT_ERROR, the message as "status_message".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    private static final String ACTION = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(int mode) {
            intent = new Intent(ACTION).setPackage("com.google.android.gms").putExtra("mode", mode);
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            intent.putExtra("filter_country", filter.getCountry());
            intent.putExtra("filter_type", filter.getTypeFilter());
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
                throw new GooglePlayServicesNotAvailableException();
            }
            return new Intent(intent);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("place_lat") || !intent.hasExtra("place_lng")) {
            return null;
        }
        return new Place(intent.getStringExtra("place_name"), intent.getStringExtra("place_address"),
                new LatLng(intent.getDoubleExtra("place_lat", 0), intent.getDoubleExtra("place_lng", 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getStringExtra("status_message"));
    }
}
