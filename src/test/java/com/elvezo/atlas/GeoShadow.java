/*
 * Answers Geocoder lookups from a static list. A reverse lookup returns every stored address
 * within 0.001 degrees in both latitude and longitude. A name lookup passes to the listener up to
 * maxResults addresses whose first line contains the name, ignoring case.
 */
package com.elvezo.atlas;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The host's geocoder for the tests: answers from the addresses a test puts in {@link #addresses}. */
@Implements(Geocoder.class)
public class GeoShadow {
    /**
     * Static and shared by all tests; AppTest clears it before each one.
     */
    public static final List<Address> addresses = new ArrayList<>();

    /** An address at a point, its first line "name, rest". */
    public static Address add(String name, String rest, double lat, double lng) {
        Address a = new Address(new Locale("in", "ID"));
        // The name leads the first line, so a name search for it finds this address.
        a.setAddressLine(0, name + ", " + rest);
        a.setThoroughfare(name);
        a.setCountryCode("ID");
        a.setLatitude(lat);
        a.setLongitude(lng);
        addresses.add(a);
        return a;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : addresses) {
            // The match area is a box, not a circle: an address 0.0009 off in both directions
            // still matches. maxResults is not applied here.
            if (Math.abs(a.getLatitude() - latitude) < 0.001 && Math.abs(a.getLongitude() - longitude) < 0.001) found.add(a);
        }
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address a : addresses) {
            if (a.getAddressLine(0).toLowerCase().contains(name.toLowerCase()) && found.size() < maxResults) found.add(a);
        }
        // The listener is called directly, before this method returns.
        listener.onGeocode(found);
    }
}
