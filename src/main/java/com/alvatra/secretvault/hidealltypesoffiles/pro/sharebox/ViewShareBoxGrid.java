/*
 * Shows the upload queue's names in a grid of plain text cells. The activity sets up an empty grid
 * and adapter, then LoadDataTask reads the queue off the main thread and, back on the main thread,
 * stores the list in the shared files field and tells the adapter to redraw.
 */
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

public class ViewShareBoxGrid extends ActionBarActivity {
    ArrayList<String> files;
    ListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        adapter = new ListAdapter();
        grid.setAdapter(adapter);
        setContentView(grid);
        // The grid is shown empty first; the adapter reports zero items until the task's result
        // arrives.
        new LoadDataTask().execute();
    }

    private class LoadDataTask extends
            AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Runs on a background thread, so the database query does not block the UI.
            return UploadLocalDatabase.getDatabase(ViewShareBoxGrid.this).getUploadQueue();
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // onPostExecute runs on the main thread, so files is only replaced where the adapter
            // reads it.
            files = result;
            adapter.notifyDataSetChanged();
        }

    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the load is still running and files is null.
            return files != null ? files.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because this adapter only ever creates TextViews, so any recycled
            // view is one.
            TextView name = convertView != null ? (TextView) convertView : new TextView(ViewShareBoxGrid.this);
            name.setText(files.get(position));
            return name;
        }

    }

}
