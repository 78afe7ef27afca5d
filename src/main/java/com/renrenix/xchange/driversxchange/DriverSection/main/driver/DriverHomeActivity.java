package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.profile.DriverSeeDriverProfileFrag;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.search.SearchFilterActivity;
import com.renrenix.xchange.driversxchange.R;

/**
 * Home of the driver side. container_main hosts one screen at a time; the bottom bar switches it
 * between the feed (shown on start), the jobs, the networks hub, the welcome card and the own
 * profile, and opens the search screen. The hosted fragments also switch container_main
 * themselves (replace/add), so this class keeps no reference to the fragment on show.
 */
public class DriverHomeActivity extends AppCompatActivity {

    TextView nav_home, nav_jobs, nav_networks, nav_welcome, nav_profile, nav_search;
    TextView[] tabs;

    /**
     * Id of the highlighted tab; kept across a re-creation, when the fragment manager restores
     * the hosted fragment by itself.
     */
    int selected_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_home);

        nav_home = (TextView) findViewById(R.id.nav_home);
        nav_jobs = (TextView) findViewById(R.id.nav_jobs);
        nav_networks = (TextView) findViewById(R.id.nav_networks);
        nav_welcome = (TextView) findViewById(R.id.nav_welcome);
        nav_profile = (TextView) findViewById(R.id.nav_profile);
        nav_search = (TextView) findViewById(R.id.nav_search);
        tabs = new TextView[]{nav_home, nav_jobs, nav_networks, nav_welcome, nav_profile};

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab on show loads it again from the start, which also leads back
                // from a screen that a hosted fragment opened inside container_main.
                showTab(v.getId());
            }
        };
        for (TextView tab : tabs) {
            tab.setOnClickListener(tabListener);
        }

        nav_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DriverHomeActivity.this, SearchFilterActivity.class));
            }
        });

        if (savedInstanceState == null) {
            showTab(R.id.nav_home);
        } else {
            selected_tab = savedInstanceState.getInt("selected_tab", R.id.nav_home);
            highlight(selected_tab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_tab", selected_tab);
    }

    /**
     * Shows the screen of the given tab in container_main and highlights the tab.
     */
    void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.nav_jobs) {
            fragment = new DriverJobCategorySelectionFragment();
        } else if (tabId == R.id.nav_networks) {
            fragment = new Drivers_Home_for_Networks();
        } else if (tabId == R.id.nav_welcome) {
            fragment = new DriverWelcomeFragment();
        } else if (tabId == R.id.nav_profile) {
            fragment = new DriverSeeDriverProfileFrag();
        } else {
            tabId = R.id.nav_home;
            fragment = new Driver_Explore_Add_Posts();
        }
        if (switchTo(getSupportFragmentManager(), R.id.container_main, fragment)) {
            selected_tab = tabId;
            highlight(tabId);
        }
    }

    /**
     * Puts the fragment alone into the container (container_main here, container_employee in
     * EmployerHomeActivity). Several hosted fragments find their own views
     * with getActivity().findViewById(), and some of them share ids (recyclerView_common,
     * *_ntwrk, *_norslt, tv_dob, ...), which resolve to the first match in the window. So every
     * fragment in container_main is removed and that removal is executed at once (commitNow)
     * before the next one is added: when the new fragment looks its views up, only its own are
     * attached.
     *
     * Returns false when the state is already saved (no transaction may run then).
     */
    public static boolean switchTo(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        if (fragmentManager.isStateSaved()) {
            return false;
        }

        // Back stack entries pushed by the hosted fragments (jobs -> DriversJobs, feed ->
        // comments, ...) belong to the tab being left. Left in place, Back would later put their
        // old fragment back over the new tab, so they are popped first.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Only the fragments in the container are removed; others (for example a dialog
        // fragment, or the view-less fragment an image loader keeps) have another id.
        FragmentTransaction removal = fragmentManager.beginTransaction();
        boolean anyRemoved = false;
        for (Fragment current : fragmentManager.getFragments()) {
            if (current != null && current.getId() == containerId) {
                removal.remove(current);
                anyRemoved = true;
            }
        }
        if (anyRemoved) {
            removal.commitNow();
        }

        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .commitNow();
        return true;
    }

    /**
     * The selected tab is shown bold in the primary colour, the others in grey.
     */
    void highlight(int tabId) {
        for (TextView tab : tabs) {
            boolean selected = tab.getId() == tabId;
            tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.colorPrimary : R.color.grey));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
