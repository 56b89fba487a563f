package com.alvatra.secretvault.hidealltypesoffiles.pro.sharebox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Activity for a grid of share box files; the adapter reads the files field.
 */
public class ViewShareBoxGrid extends ActionBarActivity {
    ArrayList files;
    ListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        adapter = new ListAdapter();
        grid.setAdapter(adapter);
        setContentView(grid);
        new LoadDataTask().execute();
    }

    private class LoadDataTask extends
            AsyncTask<Void, Void, ArrayList> {

        @Override
        protected ArrayList doInBackground(Void... params) {
            return UploadLocalDatabase.getDatabase(ViewShareBoxGrid.this).getUploadQueue();
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            files = result;
            adapter.notifyDataSetChanged();
        }

    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be attached before files is loaded.
            return files != null ? files.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Both the item and its id are the position itself, not the element stored there.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            TextView name = arg1 != null ? (TextView) arg1 : new TextView(ViewShareBoxGrid.this);
            name.setText((String) files.get(arg0));
            return name;
        }

    }

}
