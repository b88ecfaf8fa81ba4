/*
 * Static helpers for checking network connectivity and reading the device's Android ID.
 */
package com.zennora.networkmanagerbooster.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

public class Utils {
    private static final String TAG = "Utils";
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is still connecting
        // counts as online.
        return nInfo != null && nInfo.isConnectedOrConnecting();
    }

    public static String getDeviceID(Context context) {
        @SuppressLint("HardwareIds") String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ID is written to the debug log on every call.
        Log.d(TAG,"DeviceID: " + id);
        return id;
    }
}
