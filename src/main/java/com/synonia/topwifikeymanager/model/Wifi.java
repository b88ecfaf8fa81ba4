package com.synonia.topwifikeymanager.model;

/**
 * One scanned network as WifiUtil reports it; status is true for a saved (configured) network.
 */
public class Wifi {

    private String mSSID;
    private String mSecurity;
    private int mSignalLevel;
    private boolean mStatus;
    private boolean mConnection;
    private int mNetworkId = -1;

    public String getSSID() {
        return mSSID;
    }

    public String getSecurity() {
        return mSecurity;
    }

    public int getSignalLevel() {
        return mSignalLevel;
    }

    public boolean isStatus() {
        return mStatus;
    }

    public boolean isConnection() {
        return mConnection;
    }

    public int getNetworkId() {
        return mNetworkId;
    }

    public static class Builder {

        private final Wifi mWifi = new Wifi();

        public void setSSID(String ssid) {
            mWifi.mSSID = ssid;
        }

        public void setSecurity(String security) {
            mWifi.mSecurity = security;
        }

        public void setSignalLevel(int level) {
            mWifi.mSignalLevel = level;
        }

        public void setStatus(boolean status) {
            mWifi.mStatus = status;
        }

        public void setConnection(boolean connection) {
            mWifi.mConnection = connection;
        }

        public void setNetworkId(int networkId) {
            mWifi.mNetworkId = networkId;
        }

        public Wifi build() {
            return mWifi;
        }
    }
}
