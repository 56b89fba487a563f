package com.alvatra.secretvault.hidealltypesoffiles.pro.misc;

import android.content.Intent;
import android.widget.Toast;

import com.alvatra.secretvault.hidealltypesoffiles.pro.login.expert_pswdLoginAct;

/**
 * First run: the password typed into the login's form becomes the vault's password.
 */
public class expert_ChoosePasswordActivity extends expert_pswdLoginAct {

    @Override
    protected void onPassword(String entered) {
        if (entered.length() == 0) {
            Toast.makeText(this, "Enter a password", Toast.LENGTH_SHORT).show();
            return;
        }
        prefs.setPassword(entered);
        startActivity(new Intent(this, expert_pswdLoginAct.class));
        finish();
    }
}
