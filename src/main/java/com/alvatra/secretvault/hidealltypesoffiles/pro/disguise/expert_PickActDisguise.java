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
import java.util.Iterator;

/**
 * Lists the available disguises and lets the user demo one or make it the enabled component.
 */
public class expert_PickActDisguise extends LogoutAct {
    PackageManager pm;
    /**
     * List order is display order. A clicked row's position indexes this list directly.
     */
    ArrayList disguises = new ArrayList(2);
    expert_PickActDisguise.MyAdapter adapter;

    /**
     * "Demo" launches the disguise component directly. "Activate" disables each disguise that was
     * enabled, then enables the chosen one and redraws the active markers.
     */
    private void showDescriptionDialog(final expert_PickActDisguise.DisguiseObj disguise) {
        (new AlertDialog.Builder(this)).setTitle(disguise.title).setMessage(disguise.desc).setPositiveButton("Demo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                expert_PickActDisguise.this.startActivity(new Intent().setComponent(disguise.component));
            }
        }).setNegativeButton("Activate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Iterator iterator = expert_PickActDisguise.this.disguises.iterator();

                while (iterator.hasNext()) {
                    expert_PickActDisguise.DisguiseObj other = (expert_PickActDisguise.DisguiseObj) iterator.next();
                    if (other.isActive) {
                        other.disableComponent();
                    }
                }

                disguise.enableComponent();
                expert_PickActDisguise.this.adapter.notifyDataSetChanged();
            }
        }).show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pm = this.getPackageManager();
        // pm must be assigned before these constructors run, because each one queries it.
        this.disguises.add(new expert_PickActDisguise.DisguiseObj(R.drawable.expert_icon, "Audio Manager", "The default audio manager disguise", expert_DisguisAct.class));
        this.disguises.add(new expert_PickActDisguise.DisguiseObj(R.drawable.expert_ic_launcher_light, "White Light", "White light to lighten up the world", expert_DisguiseColorsAct.class));
        ListView listView = new ListView(this);
        RelativeLayout layout = new RelativeLayout(this);
        // -1 is MATCH_PARENT for both width and height.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        listView.setLayoutParams(params);
        layout.addView(listView);
        this.adapter = new expert_PickActDisguise.MyAdapter(this);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                expert_PickActDisguise.this.showDescriptionDialog((expert_PickActDisguise.DisguiseObj) expert_PickActDisguise.this.disguises.get(position));
            }
        });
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
            boolean enabled;
            // 2 is COMPONENT_ENABLED_STATE_DISABLED. The default state (0) counts as active, as the
            // manifest enables the component.
            if (expert_PickActDisguise.this.pm.getComponentEnabledSetting(this.component) != 2) {
                enabled = true;
            } else {
                enabled = false;
            }

            this.isActive = enabled;
        }

        public void disableComponent() {
            // 2 is COMPONENT_ENABLED_STATE_DISABLED. Flag 1 is DONT_KILL_APP, so the app process
            // keeps running.
            expert_PickActDisguise.this.pm.setComponentEnabledSetting(this.component, 2, 1);
            this.isActive = false;
        }

        public void enableComponent() {
            // -1 sets every flag bit, which includes DONT_KILL_APP.
            expert_PickActDisguise.this.pm.setComponentEnabledSetting(this.component, 1, -1);
            this.isActive = true;
        }
    }

    static class ViewHolder {
        TextView desc;
        ImageView icon;
        ImageView isActive;
        TextView title;
    }

    public class MyAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public MyAdapter(Context context) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        public int getCount() {
            return expert_PickActDisguise.this.disguises.size();
        }

        /**
         * Returns the position rather than the DisguiseObj. Rows and clicks read from disguises
         * instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            expert_PickActDisguise.ViewHolder holder;
            // Each row is inflated once and then reused. The holder caches the child views, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.expert_activity_disguise_picker_listview, parent, false);
                holder = new expert_PickActDisguise.ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.expert_textView1);
                holder.desc = (TextView) convertView.findViewById(R.id.expert_textView2);
                holder.icon = (ImageView) convertView.findViewById(R.id.expert_imageView1);
                holder.isActive = (ImageView) convertView.findViewById(R.id.expert_imageView2);
                convertView.setTag(holder);
            } else {
                holder = (expert_PickActDisguise.ViewHolder) convertView.getTag();
            }

            expert_PickActDisguise.DisguiseObj disguise = (expert_PickActDisguise.DisguiseObj) expert_PickActDisguise.this.disguises.get(position);
            holder.title.setText(disguise.title);
            holder.desc.setText(disguise.desc);
            holder.icon.setImageResource(disguise.icon);
            // GONE hides the active marker without reserving its space in the row.
            if (disguise.isActive) {
                holder.isActive.setVisibility(View.VISIBLE);
            } else {
                holder.isActive.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
