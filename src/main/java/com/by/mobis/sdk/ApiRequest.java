package com.by.mobis.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the SDK's server: a form POST of the app key, the device and the user, then the
 * request's own parameters.
 */
public class ApiRequest {

    /**
     * Where events go unless BMManager.setServerUrl points them elsewhere.
     */
    private static final String EVENTS_URL = "http://myofferstracking.com";

    public enum RequestType {
        INIT("/api/init"),
        INSTALL("/api/install"),
        REWARDS("/api/rewards"),
        OFFERWALL("/api/offers");

        private final String path;

        RequestType(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * The URL-encoded form body: app_key, device_id (ANDROID_ID), user_id, then each given
         * parameter.
         */
        public String buildRequest(Context context, Map params) throws UnsupportedEncodingException {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            StringBuilder body = new StringBuilder()
                    .append("app_key=").append(URLEncoder.encode(BaseManager.getApiKey(), "UTF-8"))
                    .append("&device_id=").append(URLEncoder.encode(deviceId, "UTF-8"))
                    .append("&user_id=").append(URLEncoder.encode(BaseManager.getUserId(), "UTF-8"));
            if (params != null) {
                for (Object key : params.keySet()) {
                    body.append('&').append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                }
            }
            return body.toString();
        }
    }

    static final String COLUMN_TYPE = "type";
    static final String COLUMN_PARAMS = "params";

    private final RequestType type;
    private final Map params;

    public ApiRequest(RequestType type, Map params) {
        this.type = type;
        this.params = params == null ? new HashMap() : params;
    }

    /**
     * POSTs the request; true when the server answers 200.
     */
    public boolean send(Context context) {
        try {
            URL url = new URL(BaseManager.getServerUrl(EVENTS_URL) + type.getPath());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(type.buildRequest(context, params).getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            if (BaseManager.isDebug())
                Log.d(BaseManager.TAG, type.getPath() + " code: " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e(BaseManager.TAG, type.getPath() + " not sent: " + e);
            return false;
        }
    }

    /**
     * Stores the request for the next init, which sends it again.
     */
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, type.name());
        values.put(COLUMN_PARAMS, new Gson().toJson(params));
        db.insert(EventDatabaseHelper.TABLE_EVENTS, null, values);
    }
}
