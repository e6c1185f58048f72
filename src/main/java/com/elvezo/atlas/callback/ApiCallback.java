/*
 * Delivers the single text result that ApiConnection reports once both info requests succeed.
 */
package com.elvezo.atlas.callback;

public interface ApiCallback {
    void getResult(String result);
}
