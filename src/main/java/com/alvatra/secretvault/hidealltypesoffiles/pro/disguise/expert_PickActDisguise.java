/*
 * Settings screen listing two launcher disguises, where the user can try one or make it the active
 * one. Switching is done by enabling and disabling components through the PackageManager. onCreate
 * gets the package manager, builds the DisguiseObj list and a full-screen ListView in code, backed
 * by MyAdapter. A tap opens showDescriptionDialog. Its Activate button updates each entry's
 * isActive, and notifyDataSetChanged then redraws the active markers. pm must be set before any
 * DisguiseObj is built, since the constructor queries it.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.disguise;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatra.secretvault.hidealltypesoffiles.pro.R;
import com.alvatra.secretvault.hidealltypesoffiles.pro.util.LogoutAct;

import java.util.ArrayList;

public class expert_PickActDisguise extends LogoutAct {
    PackageManager pm;
    /**
     * List positions match this order: index 0 is the audio manager disguise and index 1 is the
     * white light. The click listener and getView both index into it directly.
     */
    ArrayList<DisguiseObj> disguises = new ArrayList<>(2);
    MyAdapter adapter;

    /**
     * "Demo" launches the disguise component directly. "Activate" disables each disguise that was
     * enabled, then enables the chosen one and redraws the active markers.
     */
    private void showDescriptionDialog(final DisguiseObj disguise) {
        (new AlertDialog.Builder(this)).setTitle(disguise.title).setMessage(disguise.desc).setPositiveButton("Demo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent().setComponent(disguise.component));
            }
        }).setNegativeButton("Activate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The loop includes the chosen entry. If it was active, it is disabled here and
                // re-enabled just below, so it always ends enabled.
                for (DisguiseObj other : disguises) {
                    if (other.isActive) {
                        other.disableComponent();
                    }
                }

                disguise.enableComponent();
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the DisguiseObj constructors below, which call pm.
        this.pm = this.getPackageManager();
        this.disguises.add(new DisguiseObj(R.drawable.expert_icon, "Audio Manager", "The default audio manager disguise", expert_DisguisAct.class));
        this.disguises.add(new DisguiseObj(R.drawable.expert_ic_launcher_light, "White Light", "White light to lighten up the world", expert_DisguiseColorsAct.class));
        ListView listView = new ListView(this);
        RelativeLayout layout = new RelativeLayout(this);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.addView(listView);
        this.adapter = new MyAdapter(this);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                showDescriptionDialog(disguises.get(position));
            }
        });
        // The layout is built in code, so this screen uses no layout resource.
        this.setContentView(layout);
    }

    class DisguiseObj {
        public ComponentName component;
        public String desc;
        public int icon;
        public boolean isActive;
        public String title;

        /**
         * isActive is read when the object is built, and kept up to date by enable and disable.
         */
        public DisguiseObj(int icon, String title, String desc, Class activityClass) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;
            this.component = new ComponentName(expert_PickActDisguise.this, activityClass);
            // The default state counts as active, as the manifest enables the component.
            this.isActive = pm.getComponentEnabledSetting(this.component) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }

        public void disableComponent() {
            // DONT_KILL_APP keeps the app process running.
            pm.setComponentEnabledSetting(this.component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            this.isActive = false;
        }

        public void enableComponent() {
            // The flags value -1 has every bit set, so it includes DONT_KILL_APP.
            pm.setComponentEnabledSetting(this.component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, -1);
            this.isActive = true;
        }
    }

    /**
     * Stores a row's child views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView desc;
        ImageView icon;
        ImageView activeMark;
        TextView title;
    }

    public class MyAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return disguises.size();
        }

        /**
         * Returns the position rather than the DisguiseObj. The click listener reads the disguises
         * list directly instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when no recycled view is passed in. All four views are then
         * always rebound, so a recycled row never keeps another entry's text or marker.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.expert_activity_disguise_picker_listview, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.expert_textView1);
                holder.desc = (TextView) convertView.findViewById(R.id.expert_textView2);
                holder.icon = (ImageView) convertView.findViewById(R.id.expert_imageView1);
                holder.activeMark = (ImageView) convertView.findViewById(R.id.expert_imageView2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DisguiseObj disguise = disguises.get(position);
            holder.title.setText(disguise.title);
            holder.desc.setText(disguise.desc);
            holder.icon.setImageResource(disguise.icon);
            // The marker follows isActive, which is only current after enableComponent or
            // disableComponent has been called and the list has been notified.
            if (disguise.isActive) {
                holder.activeMark.setVisibility(View.VISIBLE);
            } else {
                holder.activeMark.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
