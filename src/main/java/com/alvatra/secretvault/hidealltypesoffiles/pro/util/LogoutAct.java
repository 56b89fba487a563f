package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: gives them the settings as prefs.
 */
public class LogoutAct extends Activity {
    protected PrefrenceManagerActivity prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefrenceManagerActivity(this);
    }
}
