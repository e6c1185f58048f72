/*
 * Holds the server URLs, the database names and a bitmap-scaling helper. The image URLs are built
 * from the server base, which the atlas.server system property can replace.
 */
package com.elvezo.atlas.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class Config {

    /**
     * Every url_ constant is appended directly to this value, so it must end with a slash.
     */
    public static final String server = System.getProperty("atlas.server", "http://203.0.113.10/taksi_atlas/");
    public static final String url_promo = server + "images/promo/";
    public static final String url_profile = server + "images/avatar/";
    public static final String url_slider = server + "images/sliders/";

    public static final String dbName = "Database_13";
    public static final String dbLokasi = "DbLokasi_2";

    /**
     * Parameters come as height, then width. Each axis is scaled by target over source; for
     * example, a 200x100 bitmap with newHeight 50 and newWidth 100 scales by 0.5 both ways.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bitmap
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);


        return resizedBitmap;
    }


}
