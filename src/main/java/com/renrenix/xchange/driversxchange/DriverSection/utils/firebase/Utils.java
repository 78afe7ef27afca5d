package com.renrenix.xchange.driversxchange.DriverSection.utils.firebase;

import android.content.Context;

/**
 * The same settings as utils.Utils, for the screens that import this one.
 */
public class Utils {
    public static String base_url = com.renrenix.xchange.driversxchange.DriverSection.utils.Utils.base_url;

    public static boolean isNetworkConnected(Context context) {
        return com.renrenix.xchange.driversxchange.DriverSection.utils.Utils.isNetworkConnected(context);
    }
}
