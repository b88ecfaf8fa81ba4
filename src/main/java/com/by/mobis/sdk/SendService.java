/*
 * An IntentService that drains a shared static queue of ApiRequests on its worker thread, sending
 * each one in order and saving each failure to the database for a later retry.
 */
package com.by.mobis.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SendService extends IntentService {

    /**
     * A CopyOnWriteArrayList, so enqueue can be called from other threads while the loop reads the
     * queue; every add copies the backing array.
     */
    private static final CopyOnWriteArrayList<ApiRequest> pending = new CopyOnWriteArrayList<ApiRequest>();
    /**
     * Set while a drain is in progress; BaseManager.init reads it to decide whether to start the
     * service.
     */
    public static boolean running = false;

    public SendService() {
        super("SendService");
    }

    public static void enqueue(ApiRequest request) {
        pending.add(request);
    }

    public static void enqueueAll(List<ApiRequest> requests) {
        pending.addAll(requests);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        running = true;
        EventDatabaseHelper dbHelper = new EventDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Requests that fail to send are stored in the database for a later retry
        while (!pending.isEmpty()) {
            // The head of the queue is always sent first and removed only after it is sent or
            // saved, so requests added during the loop are handled in the same run.
            if (!pending.get(0).send(this))
                pending.get(0).save(db);
            pending.remove(0);
        }
        running = false;
        db.close();
    }

}
