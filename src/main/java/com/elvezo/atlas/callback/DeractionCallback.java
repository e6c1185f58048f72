/*
 * Delivers GetDirection's chosen route: duration text, distance in kilometres, and the route.
 */
package com.elvezo.atlas.callback;

import com.akexorcist.googledirection.model.Route;

public interface DeractionCallback {
    void getResult(String waktu, Double jarak, Route route);
}
