/*
 * Wraps the Fyber offerwall. init asks for pending virtual-currency changes, starts the SDK with
 * the ANDROID_ID and the security token, and then requests an offerwall Intent. The request
 * callback keeps the latest Intent, or null when none is available or the request fails. show
 * starts that Intent if one is present. Any non-zero currency delta is passed on as coins.
 */
package com.zennora.networkmanagerbooster.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

/**
 * {@link MyFyber} создан для отображения
 * офферволла Fyber и начисления
 * полученной виртуальной валюты
 */
public class MyFyber extends Base {

    /**
     * id приложения
     */
    private final String APP_ID = "YOUR_FYBER_APP_ID";

    /**
     * Секретный ключ доступа
     */
    private final String SECURITY_TOKEN = "YOUR_FYBER_SECURITY_TOKEN";

    /**
     * Для получения вознаграждения
     */
    private RewardListener mRewardListener;

    /**
     * Для открытия офферволла
     * после нажатия кнопки
     */
    private Intent mOfferwallIntent;

    public MyFyber(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {

        // All three outcomes overwrite mOfferwallIntent, so show always uses the result of the
        // latest request.
        final RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                mOfferwallIntent = intent;
                if(isDebug()) Log.d(TAG, "onAdAvailable: ");
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                mOfferwallIntent = null;
                if(isDebug()) Log.d(TAG, "onAdNotAvailable: ");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                mOfferwallIntent = null;
                if(isDebug()) Log.d(TAG, "onRequestError: " + requestError);
            }
        };

        VirtualCurrencyRequester.create(new VirtualCurrencyCallback() {
            @Override
            public void onRequestError(RequestError requestError) {
                if(isDebug()) Log.d(TAG, "onRequestError: " + requestError);
            }

            @Override
            public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
                // The cast drops any fraction toward zero: a delta of 12.9 becomes 12, and 0.4
                // becomes 0 and is then not reported.
                int coins = (int) virtualCurrencyResponse.getDeltaOfCoins();
                // Negative deltas pass this check and are forwarded unchanged.
                if (coins != 0 && mRewardListener != null)
                    mRewardListener.onEarnedCoins(coins);
                if(isDebug()) Log.d(TAG, "onSuccess: ");
            }

            @Override
            public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
                if(isDebug()) Log.d(TAG, "onError: " + virtualCurrencyErrorResponse);
            }
        }).request(getContext());

        // Fyber is started with the activity, while the currency request uses the stored context
        // and the offerwall request uses its application context.
        Fyber.with(APP_ID, activity)
                .withUserId(getUserID())
                .withSecurityToken(SECURITY_TOKEN)
                .start();

        // closeOnRedirect(true) asks the wall to close when an offer sends the user elsewhere; the
        // Intent kept from this single request is reused by every later show.
        OfferWallRequester.create(requestCallback).closeOnRedirect(true).request(getContext().getApplicationContext());
        if (isDebug()) Log.d(TAG, "init: ");
    }

    @Override
    public void show() {
        // Офферволл ещё не загружен или недоступен
        if (mOfferwallIntent == null) return;
        // The Intent is started from the stored context, so whatever Context Manager received is
        // the one that launches the wall.
        getContext().startActivity(mOfferwallIntent);
        if(isDebug()) Log.d(TAG, "show: ");
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
        if(isDebug()) Log.d(TAG, "setRewardListener: ");
    }
}
