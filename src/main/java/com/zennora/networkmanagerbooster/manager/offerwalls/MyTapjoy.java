/*
 * Wraps the Tapjoy offerwall. init connects with the ANDROID_ID as the user id; on success it
 * creates the "offerwall" placement and preloads its content. show displays that content only when
 * it is ready, then preloads again. Rewards are not taken from placement callbacks. Instead each
 * onResume asks for the currency balance, and a non-zero balance is spent in full and, once the
 * spend succeeds, reported as coins. Activity start and stop are forwarded to the SDK.
 */
package com.zennora.networkmanagerbooster.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

import java.util.Hashtable;

/**
 * Офферволл Tapjoy. Накопленная валюта
 * списывается и передаётся слушателю награды.
 */
public class MyTapjoy extends Base{

    /**
     * Плейсмент для показа офферволла
     */
    private TJPlacement mTJPlacement;

    /**
     * Ключ SDK для Tapjoy
     */
    private final String SDK_KEY = "YOUR_TAPJOY_SDK_KEY";

    /**
     * Имя плейсмента Tapjoy
     */
    private final String PLACEMENT_NAME = "offerwall";

    /**
     * Для получения количества
     * баллов за рекламу
     */
    private TJGetCurrencyBalanceListener mTJGetCurrencyBalanceListener;

    /**
     * Для получения вознаграждения
     */
    private RewardListener mRewardListener;

    public MyTapjoy(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        // Calls the no-argument init of Base, which does nothing.
        super.init();
        TJConnectListener connectListener = new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // The placement exists only after a successful connect; until then mTJPlacement is
                // null and show does nothing.
                mTJPlacement = Tapjoy.getPlacement(PLACEMENT_NAME, new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement tjPlacement) {
                        if(isDebug()) Log.d(TAG, "onRequestSuccess: ");
                    }

                    @Override
                    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        if(isDebug()) Log.d(TAG, "onRequestFailure: ");
                    }

                    @Override
                    public void onContentReady(TJPlacement tjPlacement) {
                        if(isDebug()) Log.d(TAG, "onContentReady: ");
                    }

                    @Override
                    public void onContentShow(TJPlacement tjPlacement) {
                        if(isDebug()) Log.d(TAG, "onContentShow: ");
                    }

                    @Override
                    public void onContentDismiss(TJPlacement tjPlacement) {
                        if(isDebug()) Log.d(TAG, "onContentDismiss: ");
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                        if(isDebug()) Log.d(TAG, "onPurchaseRequest: ");
                    }

                    @Override
                    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

                        if(isDebug()) Log.d(TAG, "onRewardRequest: ");
                    }
                });

                // Preloading here lets the first show find content ready.
                mTJPlacement.requestContent();
                if(isDebug()) Log.d(TAG, "onConnectSuccess: ");
            }

            // Вызывается при ошибке соединении с Tapjoy
            @Override
            public void onConnectFailure() {
                if(isDebug()) Log.d(TAG, "onConnectFailure: ");
            }
        };

        mTJGetCurrencyBalanceListener = new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                // A zero balance skips the spend, so a resume with no new earnings sends no spend
                // request.
                if (balance != 0) {
                    // Spending the whole balance makes each earning a one-time delivery: a balance
                    // of 30 is spent and reported as 30 coins, and the next successful spend
                    // starts from whatever has been earned since.
                    Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
                        @Override
                        public void onSpendCurrencyResponse(String s, int i) {
                            if (mRewardListener != null)
                                mRewardListener.onEarnedCoins(balance);
                            if(isDebug()) Log.d(TAG, "onSpendCurrencyResponse: ");

                        }

                        @Override
                        public void onSpendCurrencyResponseFailure(String s) {
                            // On a failed spend nothing is reported, and the next onResume reads
                            // the balance again.
                            if(isDebug()) Log.d(TAG, "onSpendCurrencyResponseFailure: " + s);
                        }
                    });
                }
                if(isDebug()) Log.d(TAG, "onGetCurrencyBalanceResponse: ");
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String s) {
                if(isDebug()) Log.d(TAG, "onGetCurrencyBalanceResponseFailure: " + s);
            }
        };

        Hashtable<String, Object> connectFlags = new Hashtable<>();
        // The flags use Tapjoy connect option names: logging is turned off, and the user id ties
        // the balance to this device's ANDROID_ID.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        connectFlags.put("TJC_OPTION_USER_ID", getUserID());
        Tapjoy.connect(getContext(), SDK_KEY, connectFlags, connectListener);
        if(isDebug()) Log.d(TAG, "init: ");
    }

    /**
     * init must have run first, since the balance listener passed here is created there; every
     * resume triggers one balance check.
     */
    @Override
    public void onResume(){
        super.onResume();
        // Получение количества баллов
        Tapjoy.getCurrencyBalance(mTJGetCurrencyBalanceListener);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Tapjoy.onActivityStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Tapjoy.onActivityStop(activity);
    }

    @Override
    public void show() {
        // A call made before a placement exists or before its content is ready is ignored without
        // any message.
        if (mTJPlacement != null && mTJPlacement.isContentReady()) {
            mTJPlacement.showContent();
            // The next content is requested right away so that a later show can find it ready.
            mTJPlacement.requestContent();
            Log.d(TAG, "show: ");
        }
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
        if(isDebug()) Log.d(TAG, "setRewardListener: ");
    }
}
