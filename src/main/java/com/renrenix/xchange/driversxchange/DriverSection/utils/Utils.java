package com.renrenix.xchange.driversxchange.DriverSection.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Settings and helpers shared by the screens.
 */
public class Utils {
    /**
     * Base URL of the backend; every service path is relative to it, so it must end in "/".
     * The system property driversxchange.base_url overrides it; by default it points at this machine.
     */
    public static String base_url = System.getProperty("driversxchange.base_url", "http://127.0.0.1:8080/");

    /** Base URL of the translation service (GET translate), ending in "/". */
    public static String translate_url = System.getProperty("driversxchange.translate_url",
            "https://systran-systran-platform-for-language-processing-v1.p.rapidapi.com/translation/text/");

    /** Base URL of the pincode service (GET {pin}), ending in "/". */
    public static String pincode_url = System.getProperty("driversxchange.pincode_url", "http://postalpincode.in/api/pincode/");

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user that there is no connection: a dialog on an Activity, a Toast on any other context.
     */
    public static void conDialog(Context context) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle("No connection")
                    .setMessage("Please check your internet connection and try again.")
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The field's text, or "" when it is null or missing.
     */
    public static String field(JSONObject obj, String key) {
        return obj.isNull(key) ? "" : obj.optString(key);
    }
}
