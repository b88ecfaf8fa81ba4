/*
 * Singleton over WifiManager that builds the list of nearby networks and issues connect,
 * disconnect and forget commands. getWifiList fills a shared result list and the countFree
 * counter. getCountFree and getCountBusy read these, so they reflect a scan only after getWifiList
 * has run. Network commands run on a background AsyncTask and return without reporting whether
 * they succeeded.
 */
package com.synonia.topwifikeymanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.synonia.topwifikeymanager.model.Wifi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiUtil {


    private WifiManager mWifiManager;
    /**
     * Reused across calls; getWifiList clears and returns this same list, so a caller holding an
     * earlier result sees it change.
     */
    private List<Wifi> mResult;
    private static WifiUtil ourInstance = null;
    /**
     * Number of scanned networks that match a saved configuration; they occupy indexes 0 to
     * countFree - 1 of mResult.
     */
    private int countFree;

    /**
     * Keeps the context from the first call; later calls ignore their argument.
     */
    public static WifiUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new WifiUtil(context);
        }
        return ourInstance;
    }

    private WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mResult = new ArrayList<>();
    }

    @SuppressLint("MissingPermission")
    public List<Wifi> getWifiList() {
        countFree = 0;
        mResult.clear();
        // startScan only requests a new scan; getScanResults returns the results available now,
        // which may come from an earlier scan.
        mWifiManager.startScan();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        WifiInfo currentWifi = mWifiManager.getConnectionInfo();

        Map<String, Integer> networkIds = new HashMap<>();

        // No saved networks are given (null) while Wi-Fi is off
        for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
            // Saved SSIDs are stored in quotes, so the quotes are removed to compare them with
            // scan SSIDs. If two configurations share an SSID, the later network ID wins.
            networkIds.put(configuredNetworks.get(i).SSID.replace("\"", ""), configuredNetworks.get(i).networkId);
        }

        // Saved networks go first, the rest are appended after them
        for (int i = 0; i < scanResults.size(); i++) {
            String ssid = scanResults.get(i).SSID;

            // Saved networks are inserted at countFree and the others appended. Example: scans A
            // (saved), B, C (saved) give [A, C, B] with countFree 2.
            boolean status = networkIds.containsKey(ssid);

            Wifi.Builder builder = new Wifi.Builder();
            builder.setSSID(ssid);
            builder.setSecurity(scanResults.get(i).capabilities);
            builder.setSignalLevel(scanResults.get(i).level);
            builder.setStatus(status);
            if (status) {
                // The entry is marked connected when the current connection's SSID, without
                // quotes, matches.
                builder.setConnection(currentWifi.getSSID().replace("\"", "").equals(ssid));
                builder.setNetworkId(networkIds.get(ssid));
                mResult.add(countFree, builder.build());
                countFree++;
            } else {
                mResult.add(builder.build());
            }
        }

        return mResult;
    }

    public boolean isEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean status) {
        mWifiManager.setWifiEnabled(status);
    }

    @Nullable
    @SuppressLint("MissingPermission")
    public String getCurrentWifi() {
        final String ssid = mWifiManager.getConnectionInfo().getSSID();
        // Network ID -1 means there is no current network, giving null; otherwise the SSID is
        // returned without quotes.
        return mWifiManager.getConnectionInfo().getNetworkId() != -1 ? ssid.replace("\"", "") : null;
    }

    public int getCountFree() {
        return countFree;
    }

    public int getCountBusy() {
        // Counts the networks with no saved configuration from the last getWifiList.
        return mResult.size() - countFree;
    }

    public void disconnect(int networkId) {
        new WifiUtilAsyncTask(networkId, TYPE.DISCONNECT).execute();
    }

    @SuppressLint("MissingPermission")
    public boolean isConnected() {
        return mWifiManager.getConnectionInfo().getNetworkId() != -1;
    }

    public void connect(int networkId) {
        new WifiUtilAsyncTask(networkId, TYPE.CONNECT).execute();
    }

    public void forget(int networkId) {
        new WifiUtilAsyncTask(networkId, TYPE.FORGET).execute();
    }

    /**
     * An inner class, so it uses the outer mWifiManager; each command creates a new task and
     * starts it with execute.
     */
    private class WifiUtilAsyncTask extends AsyncTask<Void, Void, Void> {

        private TYPE mTYPE;
        private int mNetworkId;

        private WifiUtilAsyncTask(int networkId, TYPE type) {
            mTYPE = type;
            mNetworkId = networkId;
        }

        @SuppressLint("MissingPermission")
        @Override
        protected Void doInBackground(Void... voids) {
            switch (mTYPE) {
                case CONNECT:
                    // Disconnects first, then enables the target with attemptConnect true, which
                    // disables the other saved networks, and reconnects.
                    mWifiManager.disconnect();
                    mWifiManager.enableNetwork(mNetworkId, true);
                    mWifiManager.reconnect();
                    break;
                case DISCONNECT:
                    mWifiManager.disableNetwork(mNetworkId);
                    // saveConfiguration persists the disabled or removed state.
                    mWifiManager.saveConfiguration();
                    break;
                case FORGET:
                    mWifiManager.removeNetwork(mNetworkId);
                    mWifiManager.saveConfiguration();
                    break;
            }

            return null;
        }
    }

    private enum TYPE {
        CONNECT, DISCONNECT, FORGET
    }
}
