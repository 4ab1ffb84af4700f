// Test stand-in for the device's calendar provider (Robolectric serves none): the calendars and events
// tables of content://com.android.calendar in an in-memory SQLite database holding the device's one calendar;
// query and insert only.
package com.zenvafen.app.schedule;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;
    /** The cursor of the last query, for a check that its reader closed it. */
    static Cursor last;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, calendar_displayName)");
        db.execSQL("INSERT INTO calendars(calendar_displayName) VALUES ('本机日历')");
        db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id, title, dtstart, dtend, eventTimezone)");
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!Arrays.asList("calendars", "events").contains(table)) throw new IllegalArgumentException(uri.toString());
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return last = db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
