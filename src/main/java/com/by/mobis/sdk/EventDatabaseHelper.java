package com.by.mobis.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Requests that SendService could not send, kept until the next init.
 */
public class EventDatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE_EVENTS = "events";
    private static final String DATABASE_NAME = "bm_events.db";
    private static final int DATABASE_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ApiRequest.COLUMN_TYPE + " TEXT NOT NULL, " + ApiRequest.COLUMN_PARAMS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the stored requests and removes them, since the caller queues them again.
     */
    public List<ApiRequest> loadRequests() {
        List<ApiRequest> requests = new ArrayList<ApiRequest>();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(TABLE_EVENTS, new String[]{ApiRequest.COLUMN_TYPE, ApiRequest.COLUMN_PARAMS}, null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                requests.add(new ApiRequest(ApiRequest.RequestType.valueOf(cursor.getString(0)),
                        new Gson().fromJson(cursor.getString(1), HashMap.class)));
            }
            cursor.close();
            db.delete(TABLE_EVENTS, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return requests;
    }
}
