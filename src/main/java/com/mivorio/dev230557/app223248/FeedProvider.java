/*
 * Serves the feed items through a content URI backed by one SQLite table; every call goes straight
 * to that table, passing selection, arguments and sort order through unchanged. FeedItem deletes
 * and inserts a channel's rows, and queryChannel reads them back sorted by _id, which follows
 * insertion order because _id is AUTOINCREMENT.
 */
package com.mivorio.dev230557.app223248;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the parsed feed items, one table keyed by channel id; columns are named as FeedItem's fields.
 */
public class FeedProvider extends ContentProvider {
    /**
     * The path is ignored by every operation; the uri only matters in insert, where the new row id
     * is appended to it.
     */
    static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev230557.app223248.feeds/items");

    private SQLiteOpenHelper helper;

    /** The channel's rows in document order. */
    static Cursor queryChannel(ContentResolver resolver, long channelId) {
        return resolver.query(CONTENT_URI, null, "channel_id=?", new String[] { String.valueOf(channelId) }, "_id");
    }

    @Override
    public boolean onCreate() {
        // The helper opens feeds.db lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        helper = new FeedDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("items", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which gives a URI ending in /-1.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("items", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("items", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("items", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.mivorio.dev230557.app223248.item";
    }

    /** The feeds.db database with its one items table. */
    static final class FeedDatabaseHelper extends SQLiteOpenHelper {
        FeedDatabaseHelper(Context context) {
            // Version 1 with an empty onUpgrade: raising the version would keep the existing table
            // unchanged.
            super(context, "feeds.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every text column is NOT NULL with default '', so a field FeedItem never puts reads
            // back as an empty string.
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER NOT NULL, "
                    + "title TEXT NOT NULL DEFAULT '', link TEXT NOT NULL DEFAULT '', description TEXT NOT NULL DEFAULT '', "
                    + "pubdate TEXT NOT NULL DEFAULT '', encoded TEXT NOT NULL DEFAULT '', thumb TEXT NOT NULL DEFAULT '', "
                    + "media_link TEXT NOT NULL DEFAULT '', channel_image TEXT NOT NULL DEFAULT '', updated TEXT NOT NULL DEFAULT '')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
