/*
 * Shows the fragment_otp layout as a fragment. Pressing verify opens Register_Driver_Employee
 * straight away, with no code check, no network call and no extras, and leaves this screen in
 * place.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.R;

public class OtpVerification extends Fragment {
    Button btnVerify;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_otp, container, false);
        Button verify=(Button)view.findViewById(R.id.verify);

       verify.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Unlike the registration route in LoginFragment, no mobile extra is passed and the
               // host activity is not finished.
               Intent i = new Intent(getActivity(),Register_Driver_Employee.class);
               startActivity(i);
           }
       });


        return  view;
    }
}
