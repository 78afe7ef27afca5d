/*
 * Shows the driver's job-requests screen, whose only behaviour is a back arrow that swaps the main
 * container over to DriversJobs.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.R;

public class Drivers_MyJobRequests extends Fragment {
    ImageView cancel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_driver_myjob_requests, container, false);
        cancel = (ImageView) rootView.findViewById(R.id.goback);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The replace is not added to the back stack, so pressing back afterwards does not
                // return here; it targets the activity's container_main, not a view inside this
                // fragment.
                fragmentTransaction.replace(R.id.container_main, new DriversJobs());
                fragmentTransaction.commit();
            }
        });

        return rootView;

    }


}
