/*
 * Inflates the driver network screen and wires four controls. The view-profile button starts
 * DriverViewProfile. Each of the two report icons opens the pop_report menu, whose items only
 * toast a thanks message and send nothing. The cancel icon swaps the fragment in container_main
 * for Drivers_Home_for_Networks.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.R;

public class DriversMyNetwork extends Fragment {

    ImageView cancel,rep,rep1;
    /**
     * Named view, so inside onCreateView the local layout variable hides it and the code must
     * reach it as this.view.
     */
    Button view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_my_network, container, false);
        cancel=(ImageView)view.findViewById(R.id.cancell);
        rep=(ImageView)view.findViewById(R.id.report11);
        rep1=(ImageView)view.findViewById(R.id.report111);
        // this.view is the button; the plain view on this line is the inflated layout.
        this.view=(Button)view.findViewById(R.id.viewprof);
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the fragment's activity with no extras, so DriverViewProfile gets
                // no profile to show from here.
                startActivity(new Intent(getActivity(), DriverViewProfile.class));
            }
        });
        rep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon anchors its own popup, so the menu opens beside the icon that was
                // tapped.
                PopupMenu popupMenu=new PopupMenu(getActivity(),rep);
                popupMenu.getMenuInflater().inflate(R.menu.pop_report,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every menu item gives the same toast, and no request is made.
                        Toast.makeText(getActivity(), "Thanks for Report abuse ", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        rep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu=new PopupMenu(getActivity(),rep1);
                popupMenu.getMenuInflater().inflate(R.menu.pop_report,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getActivity(), "Thanks for Report abuse ", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is used unchecked, so the tap relies on the fragment still being
                // attached.
                FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container_main,new Drivers_Home_for_Networks());
                // There is no addToBackStack, so Back does not return to this screen after cancel.
                ft.commit();
            }
        });
        // The inflated layout is returned, not the button field of the same name.
        return view;
    }
}
