package com.alvatra.secretvault.hidealltypesoffiles.pro.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;

/**
 * Counts app launches in the default shared preferences and offers a rating prompt every
 * APP_LAUNCH launches until the user opts out.
 */
public class expert_MarketRating {
    private final SharedPreferences prefs;
    private static int APP_LAUNCH = 5;
    private final Context context;
    private int launchCount;
    Resources r;

    /**
     * Initialize the private variables
     */
    public expert_MarketRating(Context context) {
        System.out.println("Marketing Rating 1");
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        r = this.context.getResources();
        // Each construction counts as one launch. The stored count is read, incremented and
        // written back before showDialog tests it, so with APP_LAUNCH at 5 the prompt appears on
        // launches 5, 10, 15 and so on.
        this.launchCount = launchCount() + 1;
        launchCount(this.launchCount);

        // Show the Rating dialog
        this.showDialog();
    }

    /**
     * constructor
     *
     * @param count number of launches between two dialogs
     */
    public expert_MarketRating(Context context, int count) {
        System.out.println("marketing Rating");
        this.context = context;
        // APP_LAUNCH is static, so this count also applies to every instance created afterwards.
        // It must be nonzero because showDialog takes the launch count modulo it.
        APP_LAUNCH = count;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        r = this.context.getResources();
        this.launchCount = launchCount() + 1;
        launchCount(this.launchCount);

        // Show the Rating dialog
        this.showDialog();
    }

    /**
     * Return true o false depending on whether the user has requested not
     * to be reminded to rate the app.
     *
     * @return boolean
     */
    public boolean hasUserRequestedNotToDisturb() {
        return prefs.getBoolean("marketRatingHasRequestedNotToDisturb", false);
    }

    /**
     * @param value
     * @return boolean If this value is true, then the user will no more
     * be asked to reminded to rate us.
     */
    public boolean hasUserRequestedNotToDisturb(boolean value) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit()
                .putBoolean("marketRatingHasRequestedNotToDisturb", value)
                .commit();
    }

    /**
     * Return the last timestamp when the Market Rating dialog was shown
     *
     * @return long milliseconds
     */
    public long lastDialogShown() {
        return prefs.getLong("marketRatingLastDialogShown", 0);
    }

    /**
     * @param value
     * @return Save the last timestamp when the Market Rating dialog was
     * shown to the user
     */
    public boolean lastDialogShown(Long value) {
        return prefs.edit().putLong("marketRatingLastDialogShown", value)
                .commit();
    }

    /**
     * Return the currently saved value for launchCount
     *
     * @return int
     */
    public int launchCount() {
        return prefs.getInt("launchCount", 0);
    }

    /**
     * @param value
     * @return launchCount Save the new value for launchCount
     */
    public boolean launchCount(int value) {
        return prefs.edit().putInt("launchCount", value).commit();
    }

    /**
     * Show the dialog if the application has been launched a multiple of
     * APP_LAUNCH times and the user has not requested
     * to not be reminded to rate the app
     */
    public void showDialog() {
        System.out.println("------------show Dialog");
        // Opting out always wins; otherwise only exact multiples of APP_LAUNCH get past this
        // check.
        if (hasUserRequestedNotToDisturb()
                || (launchCount % APP_LAUNCH != 0)) {
            return;
        }

        // Dialog Content
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setText("Do not show this message again");
        checkBox.setChecked(false);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(r.getString(R.string.expert_marketRatingMessage))
                .setView(checkBox).setTitle("Like Us ?")
                .setPositiveButton("Alright", new DialogInterface.OnClickListener() {
                    // Accepting also opts out permanently, before the store is opened, so the
                    // prompt never returns after this button.
                    public void onClick(DialogInterface dialog, int id) {
                        // Permanently prevent this dialog from being shown
                        hasUserRequestedNotToDisturb(true);

                        // Goto Market
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(Intent.createChooser(intent, "Lets Go"));

                        dialog.dismiss();
                    }
                }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // "Later" opts out only when the checkbox is ticked; otherwise the prompt
                        // returns at the next multiple of APP_LAUNCH.
                        if (checkBox.isChecked()) {
                            // Permanently prevent this dialog from being shown
                            hasUserRequestedNotToDisturb(true);
                        }

                        dialog.dismiss();
                    }
                }).create();

        // Show the dialog
        dialog.show();
    }
}
