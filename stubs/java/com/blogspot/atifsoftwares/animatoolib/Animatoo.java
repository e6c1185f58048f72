// Stand-in for the Animatoo library (com.blogspot.atifsoftwares.animatoolib.Animatoo): activity
// transitions. It sets the pending transition of the activity with Android's built-in animations;
// Android has built-in slides only towards the right, so the left and up slides fade instead.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {

    public static void animateSlideLeft(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void animateSlideRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void animateSlideUp(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
