/*
 * Keeps one static Callable, set by setMyPromo; reading it back through the getter also runs it.
 */
package com.elvezo.atlas.helper;

import java.util.concurrent.Callable;

public class CallFunction {
    private static Callable<Void> getMyPromo;

    public static Callable<Void> getGetMyPromo() {
        try {
            // Any exception, including the one thrown when no callable was set, is printed and not
            // rethrown.
            getMyPromo.call();
        }catch (Exception e){
            e.printStackTrace();
        }
        return getMyPromo;
    }

    public static void setMyPromo(Callable<Void> myPromo) {
        getMyPromo = myPromo;
    }

}
