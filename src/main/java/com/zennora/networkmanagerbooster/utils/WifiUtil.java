/*
 * Wraps the system WifiManager in a lazily created singleton that builds a list of scanned
 * networks and runs connect, disconnect and forget requests on background AsyncTasks. getWifiList
 * fills one shared list and the countFree counter, and getCountFree and getCountBusy read them
 * back, so they reflect only the latest getWifiList call. The returned list is the same instance
 * every time and is cleared on the next scan, so callers that keep a reference see it change.
 */
package com.zennora.networkmanagerbooster.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.synonia.topwifikeymanager.model.Wifi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiUtil {
    private static WifiUtil ourInstance;// Сингелтон
    private WifiManager mWifiManager;
    private List<Wifi> mResult;
    /**
     * Number of scanned networks that match a saved configuration; they occupy indices 0 to
     * countFree-1 of mResult.
     */
    private int countFree;

    public static WifiUtil getInstance(Context context) {
        if(ourInstance == null){
            ourInstance = new WifiUtil(context);
        }
        return ourInstance;
    }
    private WifiUtil(Context context) {
        mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        mResult = new ArrayList<>();
    }
    public List<Wifi> getWifiList(){
        countFree = 0;
        mResult.clear();
        // startScan only requests a scan; getScanResults returns the latest results the system
        // holds, which may predate this request.
        mWifiManager.startScan();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        //получаем информацию о текущей сети
        WifiInfo currentWifi = mWifiManager.getConnectionInfo();
        Map<String,Integer> networkIds = new HashMap<>();
        // No saved networks are given (null) while Wi-Fi is off
        for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
            // Saved SSIDs are stored in double quotes, so the quotes are stripped to match the
            // bare SSIDs in scan results.
            networkIds.put(configuredNetworks.get(i).SSID.replace("\"", ""),configuredNetworks.get(i).networkId);
        }

        for (int i = 0; i < scanResults.size(); i++) {
            String ssid = scanResults.get(i).SSID;
            boolean status = networkIds.containsKey(ssid);
            Wifi.Builder builder = new Wifi.Builder();
            builder.setSSID(ssid);
            builder.setSecurity(scanResults.get(i).capabilities);
            builder.setSignalLevel(scanResults.get(i).level);
            builder.setStatus(status);
            // Example: scan results A (saved), B, C (saved) put A at index 0, append B, then
            // insert C at index 1, giving [A, C, B] with countFree 2.
            if (status) {
                // Quotes are stripped from the connected SSID before comparing, the same way as
                // for the saved configurations.
                builder.setConnection(currentWifi.getSSID().replace("\"","").equals(ssid));
                builder.setNetworkId(networkIds.get(ssid));
                // known networks are kept at the front of the list
                mResult.add(countFree,builder.build());
                countFree++;
            }else {
                mResult.add(builder.build());
            }
        }

        return mResult;
    }



    public boolean isEnabled(){
        return mWifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean status){
        mWifiManager.setWifiEnabled(status);
    }

    public String getCurrentWifi(){
        String ssid = mWifiManager.getConnectionInfo().getSSID();
        // Null when not connected (network id -1).
        if(mWifiManager.getConnectionInfo().getNetworkId() != -1){
           return ssid.replace("\"","");
        }else {
            return null;
        }
    }

    public int getCountFree() {
        return countFree;
    }

    public int getCountBusy(){
        return mResult.size() - countFree;
    }


    /**
     * Only disables the network; unlike forget, its saved configuration remains.
     */
    public void disconnect(int networkId){
        new WifiUtilAsyncTask(networkId,TYPE.DISCONNECT).execute();
    }

    public boolean isConnected(){
        return mWifiManager.getConnectionInfo().getNetworkId() != -1;
    }

    public void connect(int networkId){
        new WifiUtilAsyncTask(networkId,TYPE.CONNECT).execute();
    }

    public void forget(int networkId){
        new WifiUtilAsyncTask(networkId,TYPE.FORGET).execute();
    }
    private class WifiUtilAsyncTask extends AsyncTask<Void,Void,Void> {
        private TYPE mTYPE;
        private int mNetworkId;

        private WifiUtilAsyncTask(int networkId,TYPE type){
            mTYPE = type;
            mNetworkId = networkId;
        }

        /**
         * Runs off the main thread; the result is discarded, so callers get no notice of success
         * or failure.
         */
        @Override
        protected Void doInBackground(Void... params) {
            switch (mTYPE){
                case FORGET:
                    mWifiManager.removeNetwork(mNetworkId);
                    mWifiManager.saveConfiguration();
                    break;
                case CONNECT:
                    mWifiManager.disconnect();
                    // Passing true disables all other saved networks, so the system attempts only
                    // this one.
                    mWifiManager.enableNetwork(mNetworkId, true);
                    mWifiManager.reconnect();
                    break;
                case DISCONNECT:
                    mWifiManager.disableNetwork(mNetworkId);
                    mWifiManager.saveConfiguration();
                    break;

            }
            return null;
        }
    }
    private enum TYPE{CONNECT,DISCONNECT,FORGET}
}
