// Stand-in for Google Play services' GeoDataClient: place search handed on to Android's Geocoder
// (its getFromLocationName with a listener, which Robolectric's Geocoder answers). Autocomplete
// gives up to 5 addresses for the query that lie in the filter's country (Address.getCountryCode)
// and have a position; the bounds only bias the real search, so they are not used. A prediction's
// place id is "lat|lng|full address"; getPlaceById geocodes that address again and takes the found
// address nearest to that position. A Geocoder IOException fails the task with a NETWORK_ERROR
// message; an id whose address is no longer found fails it with NOT_FOUND. The returned tasks are
// already complete.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeoDataClient {
    private static final int MAX_PREDICTIONS = 5;

    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<Address> addresses;
        try {
            addresses = geocode(query, MAX_PREDICTIONS);
        } catch (IOException e) {
            return Tasks.forException(new IOException("NETWORK_ERROR: " + e.getMessage(), e));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Address address : addresses) {
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue;
            }
            if (filter != null && filter.getCountry() != null
                    && !filter.getCountry().equalsIgnoreCase(address.getCountryCode())) {
                continue;
            }
            String fullText = fullText(address);
            String placeId = address.getLatitude() + "|" + address.getLongitude() + "|" + fullText;
            predictions.add(new AutocompletePrediction(placeId, query, name(fullText),
                    rest(fullText), fullText));
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> places = new ArrayList<>();
        for (String placeId : placeIds) {
            String[] parts = placeId.split("\\|", 3);
            double latitude = Double.parseDouble(parts[0]);
            double longitude = Double.parseDouble(parts[1]);
            List<Address> addresses;
            try {
                addresses = geocode(parts[2], MAX_PREDICTIONS);
            } catch (IOException e) {
                return Tasks.forException(new IOException("NETWORK_ERROR: " + e.getMessage(), e));
            }
            Address nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (Address address : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                double dLat = address.getLatitude() - latitude;
                double dLng = address.getLongitude() - longitude;
                double distance = dLat * dLat + dLng * dLng;
                if (distance < nearestDistance) {
                    nearest = address;
                    nearestDistance = distance;
                }
            }
            if (nearest == null) {
                return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + placeId));
            }
            String fullText = fullText(nearest);
            places.add(new Place(name(fullText), fullText,
                    new LatLng(nearest.getLatitude(), nearest.getLongitude())));
        }
        return Tasks.forResult(new PlaceBufferResponse(places));
    }

    private List<Address> geocode(String locationName, int maxResults) throws IOException {
        final List<Address> found = new ArrayList<>();
        final String[] error = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Geocoder(context, Locale.getDefault()).getFromLocationName(locationName, maxResults,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        found.addAll(addresses);
                        done.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        error[0] = String.valueOf(errorMessage);
                        done.countDown();
                    }
                });
        try {
            if (!done.await(15, TimeUnit.SECONDS)) {
                throw new IOException("Geocoder timed out");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (error[0] != null) {
            throw new IOException(error[0]);
        }
        return found;
    }

    // The first address line, or the feature name when the address has no lines.
    private static String fullText(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        return String.valueOf(address.getFeatureName());
    }

    private static String name(String fullText) {
        int comma = fullText.indexOf(',');
        return comma < 0 ? fullText : fullText.substring(0, comma);
    }

    private static String rest(String fullText) {
        int comma = fullText.indexOf(',');
        return comma < 0 ? "" : fullText.substring(comma + 1).trim();
    }
}
