/*
 * Shows the items behind one Item received as a string array, loading them off the main thread and
 * opening the next screen when a row is tapped. onCreateView rebuilds the Item from the fragment
 * arguments, or from the hosting activity's intent when there are none, then starts LoadTask. The
 * task calls Navigation.getNextItems in the background and, back on the UI thread, installs a
 * fresh VideoListAdapter on the ListView and registers the fragment as its click listener. Row
 * clicks go back to Navigation to choose the activity for the tapped item.
 */
package com.torleren.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torleren.commons.Item;
import com.torleren.commons.Itemlist;
import com.torleren.core.Ads;
import com.torleren.core.Api;
import com.torleren.core.Navigation;
import com.torleren.pro.R;

import java.util.ArrayList;

public class VideoListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "com.torleren";

    private Item item = null;

    LinearLayout progress;

    private View rootView;
    private ListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Log.i(TAG, "VideoListFragment.onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "VideoListFragment.onCreateView");

        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);

        // Arguments take precedence; the activity intent is read only when there is no argument
        // bundle at all, so a bundle without the array leaves item null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String[] itemArray = bundle.getStringArray(Api.ITEM_NAME);
            if (itemArray != null) {
                item = new Item(itemArray);
                Log.d(TAG, "VideoListFragment.onCreateView item received=" + item);
            }
        } else {

            String[] itemArray = getActivity().getIntent().getStringArrayExtra(Api.ITEM_NAME);
            if (itemArray != null) {
                item = new Item(itemArray);
                Log.d(TAG, "VideoListFragment.onCreateView item received=" + item);
            }
        }

        progress = (LinearLayout) rootView.findViewById(R.id.progress_layout_list);

        /// Cargar items asincrónicamente
        LoadTask loadTask = new LoadTask(this);
        // Started on every onCreateView, so each recreation of the view reloads the list from Api.
        loadTask.execute(item);

        if (Ads.enabled()) {
            rootView.findViewById(R.id.banner_listado_fragmento_admob).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.banner_listado_fragmento_admob).setVisibility(View.GONE);
        }

        return rootView;
    }

    /// AdapterView.OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Log.i("VideolistFragment.onItemClick", ".");

        // The adapter is the VideoListAdapter set in onPostExecute, and the click position indexes
        // its backing list directly.
        VideoListAdapter adapter = (VideoListAdapter) adapterView.getAdapter();

        Item item = adapter.getItemlist().get(position);
        Log.i("VideolistFragment.onItemClick", "item=" + item);

        Intent intent = Navigation.getViewForSelectedItem(getActivity(), item);
        // Items with the "play" action produce no intent, so tapping them does nothing here.
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Inner class, so it reaches the fragment's progress, rootView and listView fields directly;
     * the explicit fragment reference supplies the activity and the click listener.
     */
    private class LoadTask extends AsyncTask<Item, Void, ArrayList<Item>> {

        public VideoListFragment fragment = null;

        public LoadTask(VideoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            Log.i("VideolistFragment.LoadItemlistTask.onPreExecute", ".");
            // Runs on the UI thread before doInBackground, so the spinner shows for the whole
            // load.
            progress.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        @Override
        protected ArrayList<Item> doInBackground(Item... item) {

            Log.i("VideolistFragment.LoadItemlistTask.doInBackground", ".");

            ArrayList<Item> entries = null;

            try {

                // Only the first argument is used, matching the single item passed to execute.
                Itemlist itemlist = Navigation.getNextItems(fragment.getActivity(), item[0]);

                entries = itemlist.getArrayList();

            } catch (Exception e) {
                Log.e("VideolistFragment.LoadItemlistTask.doInBackground", ".", e);
                // Any failure, including one thrown by Api, becomes an empty list so onPostExecute
                // still hides the spinner and shows an empty adapter.
                entries = new ArrayList<Item>();
            }

            return entries;
        }

        @Override
        protected void onCancelled() {
            Log.i("VideolistFragment.LoadItemlistTask.onCancelled", ".");
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(final ArrayList<Item> items) {

            Log.i("VideolistFragment.LoadItemlistTask.onPostExecute", ".");

            try {

                progress.setVisibility(View.GONE);

                // A new adapter is built for each load and replaces any earlier one; errors here
                // are logged and swallowed.
                VideoListAdapter adapter = new VideoListAdapter(fragment.getActivity(), R.layout.row_videolist, items);

                listView = (ListView) rootView.findViewById(R.id.video_list);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(fragment);

            } catch (Exception e) {
                Log.e("VideolistFragment.LoadItemlistTask.onPostExecute", ".", e);
            }

            super.onPostExecute(items);
        }

    }

}
