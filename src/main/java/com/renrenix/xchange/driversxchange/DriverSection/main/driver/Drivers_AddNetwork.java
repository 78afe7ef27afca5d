/*
 * Inflates the add-network screen, whose only wired control is a cancel icon that replaces the
 * fragment in container_main with Drivers_Home_for_Networks.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.R;

public class Drivers_AddNetwork extends Fragment {

    ImageView cancel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_add_network, container, false);
        cancel=(ImageView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The replacement is committed without addToBackStack, so Back does not bring this
                // screen back; getActivity() is used unchecked, so the fragment has to be attached
                // when cancel is tapped.
                FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_main,new Drivers_Home_for_Networks());
                ft.commit();
            }
        });
        return view;
    }
}
