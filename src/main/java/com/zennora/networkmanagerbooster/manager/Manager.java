/*
 * A lazily created singleton that owns one wrapper for each of five ad services and passes every
 * call on to all of them. An activity is expected to call init once, forward its onStart,
 * onResume, onPause and onStop calls, and register a reward listener. That listener goes to every
 * service, so coins from any of them arrive in the same callback. Each show method uses a single
 * service, and video prefers AdColony with Vungle as the fallback.
 */
package com.zennora.networkmanagerbooster.manager;

import android.app.Activity;
import android.content.Context;

import com.zennora.networkmanagerbooster.manager.listener.RewardListener;
import com.zennora.networkmanagerbooster.manager.offerwalls.MyAdColony;
import com.zennora.networkmanagerbooster.manager.offerwalls.MyByMobis;
import com.zennora.networkmanagerbooster.manager.offerwalls.MyFyber;
import com.zennora.networkmanagerbooster.manager.offerwalls.MyTapjoy;
import com.zennora.networkmanagerbooster.manager.offerwalls.MyVungle;

/**
 * Класс создан для контроля над всеми
 * подключаемыми рекламными сервисами,
 * управления их инициализацией,
 * запуском и показом.
 */
public class Manager {

    /**
     * Built from the context passed to the first getInstance call; later calls ignore their
     * argument and return the same object.
     */
    private static Manager ourInstance;

    private MyAdColony mAdColony;
    private MyByMobis mByMobis;
    private MyFyber mFyber;
    private MyTapjoy mTapjoy;
    private MyVungle mVungle;

    public static Manager getInstance(Context context) {
        // Not synchronized, so the first call should come from a single thread, normally the main
        // one.
        if (ourInstance == null)
            ourInstance = new Manager(context);

        return ourInstance;
    }

    private Manager(Context context) {
        mAdColony = new MyAdColony(context);
        mByMobis = new MyByMobis(context);
        mFyber = new MyFyber(context);
        mTapjoy = new MyTapjoy(context);
        mVungle = new MyVungle(context);
    }

    public void init(Activity activity) {
        // Services are initialised in this fixed order, and each wrapper hands the activity to its
        // own SDK.
        mAdColony.init(activity);
        mByMobis.init(activity);
        mFyber.init(activity);
        mTapjoy.init(activity);
        mVungle.init(activity);
    }

    public void showByMobis() {
        mByMobis.show();
    }

    public void showFyber() {
        mFyber.show();
    }

    public void showTapjoy() {
        mTapjoy.show();
    }

    /**Если доступна реклама на AdColony,
     * то показываем её,
     * Vungle является запасным вариантом.
     */
    public void showVideo() {
        // isAvailable turns true only after AdColony has filled a request, so right after init,
        // and right after each show, video goes to Vungle until a new ad loads.
        if (mAdColony.isAvailable())
            mAdColony.show();
        else
            mVungle.show();
    }

    public void onResume(){
        mAdColony.onResume();
        mByMobis.onResume();
        mFyber.onResume();
        mTapjoy.onResume();
        mVungle.onResume();
    }

    public void onPause(){
        mAdColony.onPause();
        mByMobis.onPause();
        mFyber.onPause();
        mTapjoy.onPause();
        mVungle.onPause();
    }

    public void onStart(Activity activity) {
        mAdColony.onStart(activity);
        mByMobis.onStart(activity);
        mFyber.onStart(activity);
        mTapjoy.onStart(activity);
        mVungle.onStart(activity);
    }

    public void onStop(Activity activity) {
        mAdColony.onStop(activity);
        mByMobis.onStop(activity);
        mFyber.onStop(activity);
        mTapjoy.onStop(activity);
        mVungle.onStop(activity);
    }

    /**
     * The same listener object is stored in all five wrappers; setting another one replaces it in
     * each.
     */
    public void setRewardListener(RewardListener listener) {
        mAdColony.setRewardListener(listener);
        mByMobis.setRewardListener(listener);
        mFyber.setRewardListener(listener);
        mTapjoy.setRewardListener(listener);
        mVungle.setRewardListener(listener);
    }
}
