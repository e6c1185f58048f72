/*
 * Shows the fragment_baru layout with no state or listeners, inflating it without attaching so the
 * fragment manager adds it to the container.
 */
package com.elvezo.atlas.fargement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvezo.atlas.R;

public class BaruFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baru, container, false);
    }
}
