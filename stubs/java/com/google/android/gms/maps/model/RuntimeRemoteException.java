// Stand-in for Google Play services' RuntimeRemoteException: a failed call into the services.
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
}
