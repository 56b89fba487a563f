package com.alvatra.secretvault.hidealltypesoffiles.pro.login;

import android.content.Intent;
import android.os.Bundle;

import com.alvatra.secretvault.hidealltypesoffiles.pro.misc.expert_ChoosePasswordActivity;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.LogoutAct;

/**
 * Where a disguise goes when it is passed: the login, or choosing a password on a first run.
 */
public class expert_PastDisguiseAct extends LogoutAct {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class next = prefs.isSetupCompleted() ? expert_pswdLoginAct.class : expert_ChoosePasswordActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
