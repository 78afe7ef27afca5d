/*
 * Shows the comments screen for a post, with a send button, a back button and two report icons.
 * Send only shows a toast and reads no comment text. Back swaps container_main to
 * Driver_Explore_Add_Posts. Each report icon opens the same pop_report menu, and any choice in it
 * shows a thank-you toast.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts;
import com.renrenix.xchange.driversxchange.R;

public class Drivers_comments_onpost extends Fragment {

    Button send,back;
    ImageView rep,rep1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_driver_comments_onposts, container, false);

        back = (Button) rootView.findViewById(R.id.backk);
        rep = (ImageView) rootView.findViewById(R.id.report);
        rep1 = (ImageView) rootView.findViewById(R.id.report1);

        send= (Button)rootView.findViewById(R.id.comment);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No comment text is read or sent; the click gives only this notice.
                Toast.makeText(getActivity(),"Comment will be posted soon!",Toast.LENGTH_SHORT).show();
                       }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // The swap is added to the back stack, so pressing back undoes it and brings this
                // screen back, unlike the plain replace in Drivers_MyJobRequests.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.container_main, new Driver_Explore_Add_Posts());
                fragmentTransaction.commit();

            }
        });



        rep.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The popup is anchored to the tapped icon, so it opens beside rep.
                PopupMenu popup = new PopupMenu(getActivity(), rep);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.pop_report, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // The chosen item is not checked, so every entry gives the same toast;
                    // returning true marks the click as handled.
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getActivity(),"Thanks for Report abuse ",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }
        });

        rep1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Same menu and handler as for rep, but anchored on rep1.
                PopupMenu popup = new PopupMenu(getActivity(), rep1);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.pop_report, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(getActivity(),"Thanks for Report abuse ",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }

        });

        return rootView;


    }

}
