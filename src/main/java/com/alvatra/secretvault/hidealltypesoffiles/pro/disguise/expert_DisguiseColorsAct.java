/*
 * Disguise screen posing as a brightness light. A tap toggles this window's brightness between
 * full and the system setting, and a long press on the same button leaves for the next screen.
 * lightOn records the current state so toggleLight can pick startLight or stopLight. Both of those
 * rewrite the window's layout parameters and the button label.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.disguise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;
import com.alvatra.secretvault.hidealltypesoffiles.pro.login.expert_PastDisguiseAct;

public class expert_DisguiseColorsAct extends Activity {
   private Button btn;
   private TextView help;
   boolean lightOn = false;

   /**
    * Finishing here keeps Back from returning to the disguise.
    */
   public void goPastDisguise() {
      this.startActivity(new Intent(this, expert_PastDisguiseAct.class));
      this.finish();
   }

   public void onCreate(Bundle savedInstanceState) {
      // The feature must be requested before setContentView, or the window throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.expert_activity_disguise_colors_disguise);
      this.btn = (Button)this.findViewById(R.id.expert_button1);
      this.btn.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            expert_DisguiseColorsAct.this.toggleLight();
         }
      });
      this.btn.setOnLongClickListener(new View.OnLongClickListener() {
         public boolean onLongClick(View view) {
            expert_DisguiseColorsAct.this.goPastDisguise();
            return false;
         }
      });
      this.help = (TextView)this.findViewById(R.id.expert_textView1);
      this.help.setVisibility(View.VISIBLE);
   }

   public void startLight() {
      this.lightOn = true;
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      // 1.0 is full brightness and applies to this window only; the system brightness setting is
      // left unchanged.
      params.screenBrightness = 1.0F;
      this.getWindow().setAttributes(params);
      this.btn.setText("Turn off brightness");
   }

   public void stopLight() {
      this.lightOn = false;
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      // A negative value hands brightness back to the user's system preference.
      params.screenBrightness = -1.0F;
      this.getWindow().setAttributes(params);
      this.btn.setText("Turn on brightness");
   }

   public void toggleLight() {
      if (this.lightOn) {
         this.stopLight();
      } else {
         this.startLight();
      }
   }
}
