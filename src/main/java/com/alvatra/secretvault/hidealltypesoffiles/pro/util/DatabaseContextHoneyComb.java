/*
 * Adds the overload that takes an error handler, so databases opened through it also use the
 * inherited vault-folder path.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * From API 11 on, databases are also opened with an error handler.
 */
public class DatabaseContextHoneyComb extends DatabaseContext {
    public DatabaseContextHoneyComb(Context base, String vaultLoc) {
        super(base, vaultLoc);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        // The mode argument is not used; only the path, factory and handler are passed on.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
