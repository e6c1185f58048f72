/*
 * Delivers a failure message together with an integer status.
 */
package com.elvezo.atlas.callback;

public interface OnFailureCallback {
    void getResult(String message, int status);
}
