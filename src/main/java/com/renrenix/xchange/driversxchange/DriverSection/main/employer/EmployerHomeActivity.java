package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.search.SearchFilterActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.R;

/**
 * Home of the employer side. container_employee hosts one screen at a time; the bottom bar
 * switches it between the driver feed (shown on start), the welcome/profile card and the posted
 * jobs, and opens the search screen. The hosted fragments also switch container_employee
 * themselves (replace), so this class keeps no reference to the fragment on show.
 */
public class EmployerHomeActivity extends AppCompatActivity {

    Button nav_employer_home, nav_employer_profile, nav_employer_jobs, nav_employer_search;
    Button[] tabs;

    /**
     * Id of the highlighted tab; kept across a re-creation, when the fragment manager restores
     * the hosted fragment by itself.
     */
    int selected_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_home);

        nav_employer_home = (Button) findViewById(R.id.nav_employer_home);
        nav_employer_profile = (Button) findViewById(R.id.nav_employer_profile);
        nav_employer_jobs = (Button) findViewById(R.id.nav_employer_jobs);
        nav_employer_search = (Button) findViewById(R.id.nav_employer_search);
        tabs = new Button[]{nav_employer_home, nav_employer_profile, nav_employer_jobs};

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab on show loads it again from the start, which also leads back
                // from a screen that a hosted fragment opened inside container_employee.
                showTab(v.getId());
            }
        };
        for (Button tab : tabs) {
            tab.setOnClickListener(tabListener);
        }

        nav_employer_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EmployerHomeActivity.this, SearchFilterActivity.class));
            }
        });

        if (savedInstanceState == null) {
            showTab(R.id.nav_employer_home);
        } else {
            selected_tab = savedInstanceState.getInt("selected_tab", R.id.nav_employer_home);
            highlight(selected_tab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_tab", selected_tab);
    }

    /**
     * Shows the screen of the given tab in container_employee and highlights the tab.
     */
    void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.nav_employer_profile) {
            fragment = new Employer_Welcome_Profile_Screen();
        } else if (tabId == R.id.nav_employer_jobs) {
            fragment = new Employer_my_profile();
        } else {
            tabId = R.id.nav_employer_home;
            fragment = new Employer_home_fragment();
        }
        // As on the driver's home: the hosted screens share view ids (tv_name, tv_dob, ...), so
        // only the new screen's views may be attached when it looks them up.
        if (DriverHomeActivity.switchTo(getSupportFragmentManager(), R.id.container_employee, fragment)) {
            selected_tab = tabId;
            highlight(tabId);
        }
    }

    /**
     * The selected tab is shown bold in the primary colour, the others in grey.
     */
    void highlight(int tabId) {
        for (Button tab : tabs) {
            boolean selected = tab.getId() == tabId;
            tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.colorPrimary : R.color.grey));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
