package com.fyber.requesters;

import android.content.Context;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public class VirtualCurrencyRequester {

    public static VirtualCurrencyCallback callback;

    private final VirtualCurrencyCallback currencyCallback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback currencyCallback) {
        this.currencyCallback = currencyCallback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback currencyCallback) {
        return new VirtualCurrencyRequester(currencyCallback);
    }

    public void request(Context context) {
        callback = currencyCallback;
    }
}
