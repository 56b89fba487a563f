/*
 * Wraps a Context so that database paths point inside the vault folder given at construction,
 * creating that folder when needed, and opens databases at those paths.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Puts the databases opened through it in the vault folder instead of the app's own.
 */
public class DatabaseContext extends ContextWrapper {
    private final String vaultLoc;

    public DatabaseContext(Context base, String vaultLoc) {
        super(base);
        this.vaultLoc = vaultLoc;
    }

    @Override
    public File getDatabasePath(String name) {
        File folder = new File(vaultLoc);
        // The result is ignored because an existing folder also returns false; the path is
        // returned either way.
        folder.mkdirs();
        return new File(folder, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
