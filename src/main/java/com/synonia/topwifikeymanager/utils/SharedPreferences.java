/*
 * Wraps one private preferences file named "Settings" behind a lazily created singleton. The token
 * count, speed and flags live under fixed keys. Saved passwords use the SSID itself as the key in
 * the same file. Writes use apply, which saves asynchronously.
 */
package com.synonia.topwifikeymanager.utils;

import android.content.Context;

public class SharedPreferences {

    private static SharedPreferences ourInstance = null;
    private static final String APP_PREFERENCES_SETTING = "Settings";

    private android.content.SharedPreferences mSettingSharedPreferences;

    /**
     * Keeps the application context, so the singleton does not hold an activity.
     */
    public static SharedPreferences getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new SharedPreferences(context.getApplicationContext());
        }
        return ourInstance;
    }

    private SharedPreferences(Context context) {
        mSettingSharedPreferences = context.getSharedPreferences(APP_PREFERENCES_SETTING, Context.MODE_PRIVATE);
    }

    public int getToken() {
        // Defaults to 0 when nothing is stored.
        return mSettingSharedPreferences.getInt("tokens", 0);
    }

    public String getPass(String ssid) {
        return mSettingSharedPreferences.getString(ssid, "");
    }

    public int getSpeed() {
        // Defaults to 6 until setSpeed stores a value.
        return mSettingSharedPreferences.getInt("speed", 6);
    }

    public void setSpeed(int speed) {
        mSettingSharedPreferences.edit().putInt("speed", speed).apply();
    }

    public void addToken(int tokens) {
        // Read-modify-write: with 5 stored, addToken(3) stores 8; a negative argument lowers the
        // count.
        mSettingSharedPreferences.edit().putInt("tokens", getToken() + tokens).apply();
    }

    public void addPass(String ssid, String pass) {
        mSettingSharedPreferences.edit().putString(ssid, pass).apply();
    }

    public boolean isContainsPass(String ssid) {
        // True for any stored key, so an SSID equal to "tokens", "speed" or another fixed key also
        // returns true.
        return mSettingSharedPreferences.contains(ssid);
    }

    /**
     * При первом вызове меняет значение
     *
     * @return true - первый запуск приложения
     */
    public boolean isFirst() {
        // The first call returns true and stores false, so every later call returns false.
        boolean b = mSettingSharedPreferences.getBoolean("isFirst", true);
        if (b) {
            mSettingSharedPreferences.edit().putBoolean("isFirst", false).apply();
        }

        return b;
    }

    public void setShowMessage(boolean b) {
        mSettingSharedPreferences.edit().putBoolean("showMessage", b).apply();
    }

    public boolean isShowMessage() {
        return mSettingSharedPreferences.getBoolean("showMessage", false);
    }
}
