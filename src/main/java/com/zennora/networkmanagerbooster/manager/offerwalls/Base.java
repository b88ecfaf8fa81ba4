package com.zennora.networkmanagerbooster.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

/** Базовый класс для рекламных сервисов
 */
public abstract class Base {
    /**
     * Контекст приложения
     */
    private Context mContext;

    /**
     * Для вывода логирования
     */
    final String TAG = this.getClass().getName();

    /**
     * Для контроля дебагом
     */
    private boolean debug = false;

    /**
     * Для получения вознаграждения
     */
    private RewardListener mRewardListener;

    /**
     * getUserID and the subclasses read this stored context.
     */
    public Base(Context context) {
        mContext = context;
    }

    /**
     * Инициализация сервиса
     */
    public void init(){}

    /**
     * Инициализация сервиса
     */
    public void init(Activity activity){}

    /**
     * Для отчета системе об вызове класса
     * Используется в {@link Activity} в OnResume()
     */
    public void onResume(){
        // Logging stays off unless setDebug(true) is called.
        if(isDebug()) Log.d(TAG, "onResume: ");
    }

    /**
     * Для отчета системе об вызове класса
     * Используется в {@link Activity} в OnPause()
     */
    public void onPause(){
        if(isDebug()) Log.d(TAG, "onPause: ");
    }

    /**
     * Для отчета системе об вызове класса
     * Используется в {@link Activity} в OnStart()
     */
    public void onStart(Activity activity){
        if(isDebug()) Log.d(TAG, "onStart: ");
    }

    /**
     * Для отчета системе об вызове класса
     * Используется в {@link Activity} в OnStop()
     */
    public void onStop(Activity activity){
        if(isDebug()) Log.d(TAG, "onStop: ");
    }

    /**
     * Получение уникального ID
     */
    String getUserID(){
        // ANDROID_ID is passed to the SDKs as the user id, so the same device keeps the same id
        // across launches.
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Для получения
     * сохраненного {@link Context}
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Для установки или изменения
     * сохраненного {@link Context}
     */
    public void setContext(Context context) {
        // Only later calls to getContext and getUserID see the new context.
        mContext = context;
    }

    /**
     * Для получения информации
     * о том находится объект
     * в режиме отладки или нет
     */
    boolean isDebug() {
        return debug;
    }

    /**
     * Для установки
     * @param debug правдивость отладки
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Для показа рекламы
     */
    public abstract void show();

    /**
     * Для установки слушателя
     * получения награды
     */
    public abstract void setRewardListener(RewardListener listener);
}
