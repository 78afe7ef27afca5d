/*
 * Hosts the login screen. It inflates activity_login, switches the window to full screen and, on
 * first creation only, adds a LoginFragment into container_login. The fragment does all the
 * phone-number and OTP work.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.login;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.R;

public class Login extends AppCompatActivity {

    Button signin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // signin gets no listener in this class; clicks are handled by the btnLogin that
        // LoginFragment finds in its own fragment_login view.
        signin=(Button)findViewById(R.id.btnLogin);

        //Mak The Status Bar full Screen Mode

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (savedInstanceState == null) { // a recreated activity gets its LoginFragment back from the saved state
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_login, new LoginFragment());
            fragmentTransaction.commit();
        }
    }
}
