/*
 * Disguise screen showing a joke fetched over HTTP, with the way onward hidden behind long
 * presses. onCreate wires the views and starts the first fetch. A tap on the main area fetches
 * again, and a long press on it or on the button calls goPastDisguise. GetJoke swaps the spinner
 * for the title and text around the fetch, and JokeItem carries the parsed result to the UI. In
 * preview or activate mode goPastDisguise finishes, with an OK result in activate mode. Otherwise
 * it opens login, for result under request code 11 on the remote-hide path.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.disguise;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;
import com.alvatra.secretvault.hidealltypesoffiles.pro.http.HttpUtils;
import com.alvatra.secretvault.hidealltypesoffiles.pro.login.expert_pswdLoginAct;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.NoTitleLogoutAct;

import org.json.JSONObject;

public class expert_JokeACT extends NoTitleLogoutAct {
    ProgressBar pBar;
    TextView text;
    TextView title;

    boolean isPreview;
    boolean isActivate;

    private void goPastDisguise() {
        if (isActivate)
            setResult(RESULT_OK, getIntent());

        if (!isPreview && !isActivate) {
            Class destination = expert_pswdLoginAct.class;
            boolean isRemoteFlow = getIntent().getBooleanExtra("fromRemoteHide", false);
            if (isRemoteFlow) {
                Intent i = new Intent(this, destination);
                i.putExtra("shouldFinish", true);
                startActivityForResult(i, 11);
            } else {
                startActivity(new Intent(this, destination));
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_activity_disguise_joke_of_the_day);

        // The same variable is reused for the button below, so each listener is bound before it is
        // reassigned.
        View v = findViewById(R.id.expert_linearLayout1);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new GetJoke().execute();
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                goPastDisguise();
                return false;
            }
        });

        v = findViewById(R.id.expert_button1);
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                goPastDisguise();
                return false;
            }
        });

        pBar = (ProgressBar) findViewById(R.id.expert_progressBar1);
        title = (TextView) findViewById(R.id.expert_textView1);
        text = (TextView) findViewById(R.id.expert_textView2);

        // GetJoke reads neither mode flag, so starting it before the extras are read does not
        // change routing.
        new GetJoke().execute();

        // With no extras both flags stay false, so a long press opens login.
        Bundle e = getIntent().getExtras();
        if (e != null) {
            isPreview = e.getBoolean("preview", false);
            isActivate = e.getBoolean("activate", false);
        }
    }

    /**
     * The fetch and JSON parsing run off the main thread. Any failure, including a missing key, is
     * logged and ends in the "No Internet connection" text.
     */
    class GetJoke extends AsyncTask<Void, Void, JokeItem> {
        @Override
        protected JokeItem doInBackground(Void... params) {
            try {
                String data = HttpUtils
                        .getStaticPage("http://jokes.example/jokes/1/newjoke.php");

                JSONObject json;
                // A null body skips parsing and falls through to return null, which shows the
                // fallback text.
                if (data != null) {
                    json = new JSONObject(data);

                    // The category title becomes the heading, and the joke body is treated as
                    // HTML.
                    return new JokeItem(json.getString("catTitle"),
                            json.getString("joke"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(JokeItem item) {
            // Runs on the main thread, and the spinner is hidden in both outcomes.
            pBar.setVisibility(View.GONE);
            if (item != null) {
                title.setText(item.title);
                title.setVisibility(View.VISIBLE);

                text.setText(item.text);
                text.setVisibility(View.VISIBLE);
            }
            else
            {
                title.setVisibility(View.GONE);
                // The prompt works because the layout's tap listener starts a new GetJoke.
                text.setText("No Internet connection. Tap to refresh");
                text.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            // Hides the previous joke while a fetch runs, so a refresh shows only the spinner.
            pBar.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }

    }

    /**
     * Built on the background thread, so the HTML conversion is already done when onPostExecute
     * sets the text.
     */
    class JokeItem {

        public JokeItem(String title, String text) {
            this.title = title;
            this.text = Html.fromHtml(text);
        }

        public String title;
        public Spanned text;
    }

}
