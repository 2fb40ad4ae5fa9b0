/*
 * Keeps events in a local SQLite table, one row per event name and its JSON text. The open helper
 * is a singleton created lazily on the application context, so only the Context of the first call
 * is used.
 */
package com.lanrato.riversdk.core.purchase.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Events kept on the device, one row a point and its JSON.
 */
public class EventDao extends SQLiteOpenHelper {
    private static EventDao instance;

    private EventDao(Context context) {
        super(context.getApplicationContext(), "river_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, point TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized on the class, so creating the helper and inserting never overlap between
     * threads. The insert runs on the calling thread.
     */
    public static synchronized void insertEvent(Context context, String point, String jsonString) {
        if (instance == null) {
            instance = new EventDao(context);
        }
        ContentValues values = new ContentValues();
        values.put("point", point);
        values.put("value", jsonString);
        instance.getWritableDatabase().insert("events", null, values);
    }
}
