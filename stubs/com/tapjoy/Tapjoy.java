package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK, which no registry serves here: no connection, content or balance
 * comes unless a test delivers it through what is kept here.
 */
public class Tapjoy {

    public static TJConnectListener connectListener;
    public static TJPlacement placement;
    public static TJGetCurrencyBalanceListener balanceListener;
    public static TJSpendCurrencyListener spendListener;
    public static int spentAmount;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        connectListener = listener;
        return true;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        placement = new TJPlacement(listener);
        return placement;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        balanceListener = listener;
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        spentAmount = amount;
        spendListener = listener;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
