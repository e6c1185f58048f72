// Stand-in for Google Play services' GooglePlayServicesRepairableException: thrown when the
// services need an action by the user.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
