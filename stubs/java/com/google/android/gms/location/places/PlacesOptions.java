// Stand-in for Google Play services' PlacesOptions: options for Places.getGeoDataClient (none are
// used here).
package com.google.android.gms.location.places;

public class PlacesOptions {
}
