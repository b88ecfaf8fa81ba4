/*
 * Static helpers for checking network connectivity and reading the Android ID, which is also
 * written to the debug log.
 */
package com.synonia.topwifikeymanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

public class Utils {
    private static final String TAG = "Utils";

    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting counts as
        // online.
        return nInfo != null && nInfo.isConnectedOrConnecting();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        String deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "DeviceID: " + deviceID);
        return deviceID;
    }
}
