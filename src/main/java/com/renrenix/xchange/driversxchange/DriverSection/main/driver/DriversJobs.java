/*
 * An empty Fragment subclass with no layout or behaviour of its own.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import androidx.fragment.app.Fragment;

public class DriversJobs extends Fragment {
}
