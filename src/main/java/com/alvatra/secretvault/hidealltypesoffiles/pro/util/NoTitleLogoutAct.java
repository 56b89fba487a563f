package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.os.Bundle;
import android.view.Window;

/**
 * A LogoutAct without a title bar, for the disguises.
 */
public class NoTitleLogoutAct extends LogoutAct {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
