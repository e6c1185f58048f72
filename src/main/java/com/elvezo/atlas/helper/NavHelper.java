/*
 * Turns off the shifting animation on each item of a BottomNavigationView, and reapplies each
 * item's checked state so that its look refreshes.
 */
package com.elvezo.atlas.helper;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

public class NavHelper {

    public static void disableShift(BottomNavigationView navigationView) {
        // Expects the menu view to be the first child; any other view type fails this cast.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setShifting(false);
            itemView.setChecked(itemView.getItemData().isChecked());
        }
    }

}
