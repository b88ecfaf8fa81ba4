/*
 * Logs a readable description of each broadcast it receives, then queues an INSTALL request and
 * starts SendService, which sends it.
 */
package com.by.mobis.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BMReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The description is URL-decoded only for the log, and logged as it is when it does
            // not decode. The request itself carries no intent data.
            String log = describeIntent(intent);
            // Only an IllegalArgumentException from a malformed escape is swallowed here; the
            // undecoded text is then logged.
            try {
                log = URLDecoder.decode(log, "utf-8");
            } catch (IllegalArgumentException e) {
            }
            Log.d(BaseManager.TAG, "BMReferrerReceiver: " + log);
            // IntentService queues each start intent, so starting the service while it is already
            // running is harmless.
            SendService.enqueue(new ApiRequest(ApiRequest.RequestType.INSTALL, null));
            context.startService(new Intent(context, SendService.class));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds text such as "action: A data: D extras: k=v ", with a trailing space after each
     * extra. A null intent gives an empty string, and a null action or data is appended as "null".
     */
    public static String describeIntent(Intent intent) {
        if (intent == null)
            return "";
        StringBuilder describe = new StringBuilder().append("action: ").append(intent.getAction())
        .append(" data: ").append(intent.getDataString())
                .append(" extras: ");
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                describe.append(key).append("=").append(intent.getExtras().get(key)).append(" ");
            }
        }
        return describe.toString();
    }

}
