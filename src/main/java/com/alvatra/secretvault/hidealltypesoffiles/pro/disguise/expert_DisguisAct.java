/*
 * Entry screen that decides where a launch goes, based on intent extras and stored preferences.
 * onCreate finishes at once on an EXIT extra. If the disguise is off, it routes right away through
 * goPastDisguise. Otherwise it posts the Runnable, which sends an unfinished setup to the password
 * chooser and a finished one into goPastDisguise. goPastDisguise opens login, either as a
 * sub-activity whose result is passed back under request code 11, or as a plain start followed by
 * finish.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.disguise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;
import com.alvatra.secretvault.hidealltypesoffiles.pro.login.expert_pswdLoginAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.misc.expert_ChoosePasswordActivity;
import com.alvatra.secretvault.hidealltypesoffiles.pro.objects.SingleTon;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.NoTitleLogoutAct;

public class expert_DisguisAct extends NoTitleLogoutAct {
   boolean isActivate;
   boolean isPreview;

   /**
    * Posted from onCreate, so it runs on a later pass of the main thread's message queue, after
    * onCreate has returned and the layout is set.
    */
   private Runnable goPastDisguise = new Runnable() {
      public void run() {
         if (expert_DisguisAct.this.prefs.isSetupCompleted()) {
            Log.e("~~~~~~~~~~~", "setup completed.........");
            expert_DisguisAct.this.goPastDisguise();
         } else {
            Log.e("~~~~~~~~~~", "setup not completed..");
            expert_DisguisAct.this.startActivity(new Intent(expert_DisguisAct.this, expert_ChoosePasswordActivity.class));
            expert_DisguisAct.this.finish();
         }

      }
   };

   /**
    * In activate mode the calling intent is returned with RESULT_OK. On the remote-hide path this
    * screen stays open until onActivityResult receives the login answer.
    */
   private void goPastDisguise() {
      if (this.isActivate) {
         this.setResult(RESULT_OK, this.getIntent());
      }

      if (!this.isPreview && !this.isActivate) {
         Class loginClass = expert_pswdLoginAct.class;
         if (this.getIntent().getBooleanExtra("fromRemoteHide", false)) {
            Intent loginIntent = new Intent(this, loginClass);
            loginIntent.putExtra("shouldFinish", true);
            this.startActivityForResult(loginIntent, 11);
         } else {
            this.startActivity(new Intent(this, loginClass));
            this.finish();
         }
      } else {
         this.finish();
      }

   }

   /**
    * Passes the login screen's result code on to whoever started this screen, then closes it;
    * other request codes are ignored.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 11) {
         this.setResult(resultCode);
         this.finish();
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.expert_disguise);
      Log.e("~~~~~~~~~~~", "inside expert_DisguisAct");
      if (this.getIntent().getBooleanExtra("EXIT", false)) {
         this.finish();
         return;
      }

      // A missing extra stores false in the shared static field.
      SingleTon.isSMS = this.getIntent().getBooleanExtra("sms", false);
      // With the disguise turned off, the posted step and its setup check are both skipped.
      if (!this.prefs.showDisguise()) {
         this.goPastDisguise();
         return;
      }

      new Handler().post(this.goPastDisguise);
   }
}
