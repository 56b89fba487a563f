package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class PrefrenceManagerActivity {
    private final Context context;
    private final SharedPreferences prefs;

    public PrefrenceManagerActivity(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The folder that holds the vault, by default "vault" in the app's files folder.
     */
    public String getVaultLoc() {
        return prefs.getString("vaultLoc", new File(context.getFilesDir(), "vault").getPath());
    }

    public boolean showDisguise() {
        return prefs.getBoolean("showDisguise", true);
    }

    /**
     * Setup is complete once a password has been chosen.
     */
    public boolean isSetupCompleted() {
        return getPassword() != null;
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public boolean setPassword(String password) {
        return prefs.edit().putString("password", password).commit();
    }
}
