/*
 * Shows the search screen by inflating fragment_search, with no logic of its own. Passing false
 * for attachToRoot leaves adding the view to its container to the fragment manager.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrenix.xchange.driversxchange.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }
}
