/*
 * Keeps one shared SQLite helper for the upload queue, stored in a database named "sys" at the
 * vault location read from preferences. Callers reach it only through getDatabase, which builds it
 * on first use under a lock, and closeDatabase, which discards it so the next getDatabase call
 * builds a fresh one. Files are queued as rows in the media table, updated or deleted there, and
 * read back as a list of upload names in insertion order.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.sharebox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.alvatra.secretvault.hidealltypesoffiles.pro.util.DatabaseContext;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.DatabaseContextHoneyComb;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.PrefrenceManagerActivity;

import java.io.File;
import java.util.ArrayList;

public class UploadLocalDatabase extends SQLiteOpenHelper {
    /**
     * The single shared instance; every access goes through syncObject so two threads cannot each
     * build one.
     */
    private static UploadLocalDatabase database;
    private static final Object syncObject = new Object();
    private static PrefrenceManagerActivity prefs;

    public static void closeDatabase() {
        synchronized (syncObject) {
            if (database != null) {
                database.close();
                // Clearing the reference makes the next getDatabase call open a new helper,
                // re-reading the vault location.
                database = null;
            }
        }
    }

    private static Context getContext(Context cx, String vaultLoc) {
        // The context passed to the helper is chosen by platform level; either wrapper receives
        // the vault location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new DatabaseContextHoneyComb(cx, vaultLoc);
        } else {
            return new DatabaseContext(cx, vaultLoc);
        }
    }

    public static UploadLocalDatabase getDatabase(Context cx) {
        synchronized (syncObject) {
            // Preferences are re-read on every call, but the vault location only takes effect when
            // a new helper is built.
            prefs = new PrefrenceManagerActivity(cx);
            if (database == null) {
                database = new UploadLocalDatabase(cx, prefs.getVaultLoc());
            }
            return database;
        }

    }

    private UploadLocalDatabase(Context cx, String vaultLoc) {
        super(getContext(cx, vaultLoc), "sys", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables use IF NOT EXISTS, so running this against a file that already has them
        // leaves them unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS media (id INTEGER PRIMARY KEY, album TEXT, title TEXT , filename TEXT, originalPath TEXT , added NUMERIC,"
                + "dateTaken NUMERIC , size NUMERIC, type NUMERIC, duration NUMERIC, rot NUMERIC, ord NUMERIC,"
                + " latitude NUMERIC, longitude NUMERIC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS passkey(id INTEGER PRIMARY KEY, pass TEXT, type NUMERIC)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFileToUploadQueue(File image, String uploadName) {
        ContentValues values = new ContentValues();
        values.put("title", uploadName);
        values.put("filename", image.getName());
        values.put("originalPath", image.getPath());
        values.put("size", image.length());
        values.put("added", System.currentTimeMillis());
        // No id is given, so SQLite assigns the next INTEGER PRIMARY KEY; ids therefore grow with
        // insertion order, which getUploadQueue relies on. Columns not put here stay null.
        getWritableDatabase().insert("media", null, values);
    }

    public void updateFileStatus(int fileId, File newFile) {
        ContentValues values = new ContentValues();
        values.put("filename", newFile.getName());
        values.put("size", newFile.length());
        // Matches on the row id, so only that one row changes; an unknown id updates nothing.
        getWritableDatabase().update("media", values, "id = ?", new String[]{String.valueOf(fileId)});
    }

    public void deleteFile(File encFile) {
        // Matches by name only, so every row with the same file name is removed.
        getWritableDatabase().delete("media", "filename = ?", new String[]{encFile.getName()});
    }

    /**
     * The upload names of the queued files, oldest first.
     */
    public ArrayList<String> getUploadQueue() {
        ArrayList<String> names = new ArrayList<>();
        // Ordering by id gives oldest-first, since ids rise as rows are added.
        Cursor cursor = getReadableDatabase().query("media", new String[]{"title"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return names;
    }

}
