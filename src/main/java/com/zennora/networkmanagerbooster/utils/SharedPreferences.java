/*
 * Wraps one private preferences file, "Settings", behind a lazily created singleton that stores a
 * token balance, a speed value, per-SSID passwords keyed by the SSID itself, and two flags. Every
 * write uses apply(), so the disk write is queued asynchronously while later reads in the same
 * process already see the new value.
 */
package com.zennora.networkmanagerbooster.utils;

import android.content.Context;

public class SharedPreferences {


    private static final String APP_PREFERENCES_SETTING = "Settings";


    private android.content.SharedPreferences mSettingSharedPreferences;
    private static SharedPreferences ourInstance;

    /**
     * Built from the application context, so the singleton does not keep the first caller's
     * Activity alive.
     */
    public static SharedPreferences getInstance(Context context) {
        if(ourInstance == null){
            ourInstance = new SharedPreferences(context.getApplicationContext());
        }
        return ourInstance;
    }

    private SharedPreferences(Context context) {
        mSettingSharedPreferences = context.getSharedPreferences(APP_PREFERENCES_SETTING, Context.MODE_PRIVATE);
    }

    public int getToken(){
        return mSettingSharedPreferences.getInt("tokens",0);
    }

    /**
     * Returns an empty string when nothing is stored for that SSID.
     */
    public String getPass(String ssid){
        return mSettingSharedPreferences.getString(ssid,"");
    }

    public int getSpeed(){
        // Defaults to 6 until setSpeed has been called.
        return  mSettingSharedPreferences.getInt("speed",6);
    }

    public void setSpeed(int speed){
        mSettingSharedPreferences.edit().putInt("speed",speed).apply();
    }



    /**
     * Adds to the stored balance rather than replacing it: stored 5 and addToken(3) gives 8, and a
     * negative value subtracts.
     */
    public void addToken(int tokens){
        mSettingSharedPreferences.edit().putInt("tokens",getToken() + tokens).apply();
    }

    public void addPass(String ssid, String pass){
        mSettingSharedPreferences.edit().putString(ssid,pass).apply();
    }

    public boolean isContainsPass(String ssid){
        return mSettingSharedPreferences.contains(ssid);
    }

    /**
     * Returns true only on the very first call, then stores false, so any later call returns
     * false.
     */
    public boolean isFirst(){
        boolean b = mSettingSharedPreferences.getBoolean("isFirst",true);
        if(b){
            mSettingSharedPreferences.edit().putBoolean("isFirst",false).apply();
        }
        return b;
    }

    public void setShowMessage(boolean show){
        mSettingSharedPreferences.edit().putBoolean("showMessage",show).apply();
    }
    public boolean isShowMessage(){
        return mSettingSharedPreferences.getBoolean("showMessage",false);
    }

}
