/*
 * Builds an app-picker dialog that lists chosen entries plus every activity able to handle an
 * intent, each with an icon and label. Callers may add fixed entries with addIntent, then call
 * getCustomIntentChooser, which appends the resolved activities to the same players list and
 * builds the dialog over it. Picking a row aims the intent at that row's package and activity and
 * starts it.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomIntentChooserAct {
    /**
     * Shared by the adapter and the click handler, so a clicked position maps straight to its
     * entry. It is never cleared, so entries accumulate across calls.
     */
    private ArrayList players = new ArrayList();
    private Activity context;

    public CustomIntentChooserAct(Activity context) {
        this.context = context;
    }

    public void addIntent(int id, String title, String className, String packageName) {
        // Entries added here come before resolved ones, since getCustomIntentChooser appends after
        // them.
        players.add(getIntent(id, title, className, packageName));
    }

    public ArrayAdapter getAdapter(final ArrayList items) {
        return new ArrayAdapter(context, android.R.layout.select_dialog_item,
                android.R.id.text1, items ) {
            public View getView(int position, View convertView, ViewGroup parent) {
                //Use super class to create the View
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView)v.findViewById(android.R.id.text1);

                //Put the title and the image on the TextView
                tv.setText(((CustomIntentList) items.get(position)).title);

                Drawable d = ((CustomIntentList) items.get(position)).icon;
                // Each row shows its icon beside the title, taken from the entry at the same
                // position.
                d.setBounds(new Rect(0, 0, 72, 72));
                tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                // Converts 5 dp to pixels, rounded to nearest: density 1.5 gives 7.5 + 0.5 = 8,
                // density 2.0 gives 10.5, truncated to 10.
                tv.setCompoundDrawablePadding((int) (5 * context.getResources().getDisplayMetrics().density + 0.5f));

                return v;
            }
        };
    }

    public Dialog getCustomIntentChooser(final Intent intent, String chooserTitle) {
        // Calling this again on the same instance appends the resolved activities once more.
        players.addAll(getIntentItems(intent));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setAdapter( getAdapter(players), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                CustomIntentList cil = (CustomIntentList) players.get(item);
                // Setting an explicit class makes the intent open only the picked activity.
                intent.setClassName(cil.packageName, cil.activityName);
                context.startActivity(intent);
            }
        } );

        builder.setTitle(chooserTitle);
        return builder.create();
    }

    public CustomIntentList getIntent(int id, String title, String classname, String packagename) {
        CustomIntentList cil = new CustomIntentList();

        // The icon is loaded from a drawable resource id in this app.
        cil.icon = context.getResources().getDrawable(id);
        cil.title = title;
        cil.activityName = classname;
        cil.packageName = packagename;

        return cil;
    }

    public ArrayList getIntentItems(Intent intent) {
        ArrayList items=new ArrayList();

        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for every matching activity; an empty result leaves the list unchanged.
        List<ResolveInfo> ri = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : ri) {
            CustomIntentList cil = new CustomIntentList();

            cil.icon = resolveInfo.loadIcon(packageManager);
            cil.title = resolveInfo.loadLabel(packageManager).toString();
            cil.activityName = resolveInfo.activityInfo.name;
            cil.packageName = resolveInfo.activityInfo.packageName;

            items.add(cil);
        }

        return items;
    }

    public class CustomIntentList {
        public Drawable icon;
        public String title;
        public String activityName;
        public String packageName;
    }
}
