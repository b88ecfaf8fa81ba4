/*
 * Holds the SDK's shared static state: API key, user id, debug flag, a weak context reference, the
 * callback type and an optional server address override. init stores the credentials, queues an
 * INIT request stamped in Unix seconds, starts SendService unless it is already running, then
 * reloads requests saved after earlier failures and starts the service again when there are any.
 * The offer wall reads the server address through getServerUrl and records each result's callback
 * type through setCallbackType.
 */
package com.by.mobis.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BaseManager {

    protected static String apiKey;
    protected static String userId;
    protected static boolean isDebug;
    /**
     * A weak reference, so this static field does not keep a context alive; init stores the
     * application context, and onResume replaces it with the context it is given.
     */
    protected static WeakReference<Context> wrContext;
    protected static int callback;
    /**
     * The server for the offer, reward and event requests; null keeps the addresses in the code.
     */
    private static String serverUrl;

    protected BaseManager() {}

    public static String getApiKey() {
        return apiKey;
    }

    public static WeakReference<Context> getContextRef() {
        return wrContext;
    }

    public static String getUserId() {
        return userId;
    }

    public static String TAG = "OfferSdk";

    public static void init(Context context, String srApiKey, String srUserId) {
        Log.d(TAG, "init");
        apiKey = srApiKey;
        userId = srUserId;
        wrContext = new WeakReference<Context>(context.getApplicationContext());

        Map params = new HashMap();
        // Seconds rather than milliseconds; for example 12345678 ms becomes "12345".
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        SendService.enqueue(new ApiRequest(ApiRequest.RequestType.INIT, params));

        // Skips the start when SendService's running flag shows it is already draining the queue.
        if (!SendService.running)
            context.startService(new Intent(context, SendService.class));

        // Resend requests stored after earlier failures
        EventDatabaseHelper dbHelper = new EventDatabaseHelper(context);
        List<ApiRequest> requests = dbHelper.loadRequests();
        if (requests != null && requests.size() > 0) {
            SendService.enqueueAll(requests);
            context.startService(new Intent(context, SendService.class));
        }
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    static String getServerUrl(String codeUrl) {
        return serverUrl != null ? serverUrl : codeUrl;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void onPause() {

    }

    public static void onResume(Context activity) {
        wrContext = new WeakReference<Context>(activity);
    }

    protected static synchronized void setCallbackType(int type) {
        callback = type;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
