/*
 * Shows the edit-post form. The update button only shows a toast, and the back button fades
 * Employer_my_profile into container_employee and records the change on the back stack.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.R;

public class Employer_edit_post extends Fragment {

     Button upd, back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // R.id.backk2 and R.id.upd must exist in this layout, or the listener calls below
            // throw a NullPointerException.
            View view = inflater.inflate(R.layout.fragment_employer_edit_post, container, false);
        back   = view.findViewById(R.id.backk2);
        upd = view.findViewById(R.id.upd);
        upd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Post updated soon!", Toast.LENGTH_SHORT).show();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // addToBackStack(null) lets the system back button undo this replace and return to
                // the edit form; the null name means it cannot be popped by name.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.container_employee, new Employer_my_profile());
                fragmentTransaction.commit();
            }
        });

        return view;

    }
}
