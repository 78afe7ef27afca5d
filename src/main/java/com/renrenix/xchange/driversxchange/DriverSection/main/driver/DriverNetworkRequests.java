/*
 * Shows the network requests screen, whose cancel icon replaces the main container with
 * Drivers_Home_for_Networks.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.R;

public class DriverNetworkRequests extends Fragment {
    ImageView cancel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_requests, container, false);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction is not added to the back stack, so after cancel the back button
                // does not return to this screen.
                FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_main, new Drivers_Home_for_Networks());
                transaction.commit();
            }
        });
        return view;
    }
}
