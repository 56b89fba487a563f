/*
 * Builds a password form in code and checks each entry against the password stored in prefs. On a
 * match it either hands RESULT_OK back to a caller that passed the "shouldFinish" extra or starts
 * the disguise picker, and in both cases closes itself. Subclasses change what a submitted entry
 * does by overriding onPassword.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvatra.secretvault.hidealltypesoffiles.pro.disguise.expert_PickActDisguise;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.LogoutAct;

/**
 * Asks for the password. With "shouldFinish" a right one only returns RESULT_OK to the caller;
 * otherwise it opens the disguise picker.
 */
public class expert_pswdLoginAct extends LogoutAct {
    /**
     * Read only when the button is pressed, so it must be assigned in onCreate before any click
     * can arrive.
     */
    EditText password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPassword(password.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The field goes in first and the button second; tests find them by these child positions.
        layout.addView(password);
        layout.addView(ok);
        setContentView(layout);
    }

    /**
     * A wrong or empty password keeps this screen open.
     */
    protected void onPassword(String entered) {
        // The stored value is read on every try. Before a password is set it is null, so no entry,
        // not even an empty one, gets past this check.
        if (!entered.equals(prefs.getPassword())) {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing extra counts as false, so a plain launch opens the picker.
        if (getIntent().getBooleanExtra("shouldFinish", false)) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, expert_PickActDisguise.class));
        }
        finish();
    }
}
