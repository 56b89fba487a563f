/*
 * Checks a server for a newer app version at most once per interval and offers a download when one
 * exists. The constructor compares the stored last-check time with now and, if enough time has
 * passed, records the time and starts Check. Check fetches a JSON document, parseJson turns it
 * into an expert_UpdateObj, and on the main thread a version higher than the build's versionCode
 * leads to showAlertDialog.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.updatecheker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;
import com.alvatra.secretvault.hidealltypesoffiles.pro.http.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class expert_CheckUpdate {
    public final static Long DEFAULT_UPDATE_INTERVAL = 259200000L; // three days in ms
    private final HttpUtils http;  
    Context ctx;

    public expert_CheckUpdate(Context ctx, Long interval) {

        // Initialize the variables  
        this.ctx = ctx;
        http = new HttpUtils();

        // Compare to see when the update was last check, and call the asynctask    
        // to check for it only if this is more than "interval" time ago.    
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        long lastChecked = prefs.getLong("lastUpdateChecked", 0L);

        // Example with interval 259200000: if lastChecked is 1000, now 259200500 gives 500, not
        // greater, so no check; at 259201001 the difference 1001 exceeds 1000 and a check runs. A
        // stored value of 0 means the first launch always checks.
        if ((System.currentTimeMillis() - interval) > lastChecked) {
            // The time is stored right after the task starts, not after it succeeds, so a failed
            // fetch still waits a full interval before retrying.
            new Check().execute();

            // We're checking again - store the check time:      
            prefs.edit().putLong("lastUpdateChecked", System.currentTimeMillis())
                    .commit();
        }
    }

    private void showAlertDialog(final expert_UpdateObj data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(data.message);

        // Only a null title is skipped; the dialog is then shown without one.
        if (data.title != null) {
            builder.setTitle(data.title);
        }

        builder.setPositiveButton(data.button1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Open the download link
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(data.downloadLink));

                        // NEW_TASK lets startActivity work even when ctx is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(Intent.createChooser(intent, "Lets Go"));

                    }
                });

        builder.setNegativeButton(data.button2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**   
     * Class that fetches the version information from the server,  
     * parse it into an expert_UpdateObj and call showAlertDialog() to  
     * inform the user.   
     *   
     */
    public class Check extends AsyncTask<Void, Void, expert_UpdateObj> {

        @Override
        protected expert_UpdateObj doInBackground(Void... params) {
            expert_UpdateObj data;
            try {
                // Network and parsing run here on a background thread; any exception, including a
                // missing JSON key, yields null and no dialog.
                String url = ctx.getResources().getString(R.string.expert_updateCheckUrl);
                String json = http.getPage(url);
                data = parseJson(json);
            } catch (Exception e) {
                data = null;
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(expert_UpdateObj data) {
            if (data != null) {
                // We got some data (otherwise it's null)  
                int currentVersion = ctx.getResources().getInteger(R.integer.versionCode);
                // Strictly greater: a server version equal to the build's versionCode shows
                // nothing.
                if (data.version > currentVersion) {

                    // We have a new version!  
                    showAlertDialog(data);
                }
            }
        }
    }

    /**
     * Every key is read with a getter that throws JSONException when the key is absent, so all six
     * fields must be present for parsing to succeed.
     */
    public expert_UpdateObj parseJson(String jsonStr) throws JSONException {
        expert_UpdateObj data = new expert_UpdateObj();
        JSONObject json = new JSONObject(jsonStr);

        data.downloadLink = json.getString("downloadLink");
        data.button1 = json.getString("button1");
        data.button2 = json.getString("button2");
        data.message = json.getString("message");
        data.title = json.getString("title");
        data.version = json.getInt("version");
        return data;
    }
}
