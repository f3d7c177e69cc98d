/*
 * Stores visited pages and bookmarks in one SQLite table whose key is the URL plus a 0/1 bookmark
 * flag, so one URL can be kept once as history and once as a bookmark. Every caller shares the
 * single helper from getInstance. addHistory looks for a matching row before it inserts. Removal
 * and clearing delete by flag, and getHistory reads only the non-bookmark rows back as HistoryItem
 * objects.
 */
package com.raldenix.videodownloader.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldenix.videodownloader.model.HistoryItem;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "HisBook.db";
    private static final String TABLE_NAME = "tbl_hisbook";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_BOOKMARK = "bookmark";
    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static HistoryDatabase instance = null;

    private HistoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Returns one shared helper per process, holding the application context.
     */
    public static synchronized HistoryDatabase getInstance(Context context) {
        synchronized (HistoryDatabase.class) {
            if (instance == null) {
                // The application context is kept so that the long-lived helper never holds on to
                // an activity.
                instance = new HistoryDatabase(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The flag is stored as 1 for a bookmark and 0 for history, and the composite key rejects
        // a second row with the same URL and flag.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_TITLE + " TEXT, " + COLUMN_URL + " TEXT NOT NULL, " + COLUMN_BOOKMARK + " INTEGER NOT NULL, PRIMARY KEY (" + COLUMN_URL + ", " + COLUMN_BOOKMARK + "));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table, so all history and bookmarks are lost before it is
        // recreated empty.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    public long addHistory(HistoryItem historyItem) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Returns -1 when a row with the same URL and flag already exists, which is the same value
        // insert gives on failure.
        String query = "SELECT * " + " FROM " + TABLE_NAME + " WHERE " + COLUMN_URL + "=? and " + COLUMN_BOOKMARK + "=?";
        Cursor cursor = readableDatabase.rawQuery(query, new String[]{String.valueOf(historyItem.getUrl()), historyItem.isBookmark() ? "1" : "0"});
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return -1;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TITLE, historyItem.getTitle());
        contentValues.put(COLUMN_URL, historyItem.getUrl());
        contentValues.put(COLUMN_BOOKMARK, historyItem.isBookmark() ? 1 : 0);
        // Returns the new row id, or -1 if SQLite rejects the row.
        return writableDatabase.insert(TABLE_NAME, null, contentValues);
    }

    public boolean removeFromHistory(HistoryItem historyItem) {
        // Matches on URL and bookmark flag, so a bookmark for the same URL stays.
        return getWritableDatabase().delete(TABLE_NAME, "url=? and bookmark=?", new String[]{historyItem.getUrl(), historyItem.isBookmark() ? "1" : "0"}) > 0;
    }

    public int clearHistory() {
        // Deletes only history rows, keeps bookmarks and returns how many rows were removed.
        return getWritableDatabase().delete(TABLE_NAME, "bookmark=?", new String[]{"0"});
    }

    public ArrayList<HistoryItem> getHistory() {
        // SELECT * yields columns in table order, so index 0 is the title and index 1 is the URL.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_BOOKMARK + "=0", null);
        ArrayList<HistoryItem> items = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The HistoryItem constructor puts the URL in place of a null or empty title.
            items.add(new HistoryItem(cursor.getString(0), cursor.getString(1), 0));
            cursor.moveToNext();
        }
        cursor.close();
        return items;
    }
}
