/*
 * Shows a list of songs picked by listType, under a toolbar and a title. LoadTracksTask reads top
 * played, recently played or recently added songs in the background; on the main thread
 * applyTracks and then updateAdapter put them on screen. A first load builds and attaches a new
 * ItemDetailAdapter. Broadcasts set reloadPending, so the current adapter instead gets the new
 * items and is notified. A back key press broadcasts "Collapse_Sliding_Pane".
 */
package com.pelnotra.nusoma.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.loaders.RecentPlays;
import com.pelnotra.nusoma.loaders.RecentlyAddedLoader;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.adapters.ItemDetailAdapter;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;

import java.util.List;

public class TopTrackFragment extends Fragment {

    /**
     * Null until a first load returns tracks.
     */
    private ItemDetailAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView titleView;

    /**
     * True from a broadcast-triggered reload, once a first load has built the adapter, until the
     * next updateAdapter call. It tells applyTracks and updateAdapter to reuse the current adapter
     * instead of building one.
     */
    private boolean reloadPending = false;
    /**
     * Read by getHeaderTitle and LoadTracksTask. The codes 1006 to 1008 pick a list; any other
     * value, including the starting -1, loads recently added songs.
     */
    public int listType = -1;

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadTracks();
        }
    };

    /**
     * On a reload the attached adapter already holds the new items, so a notify is enough;
     * otherwise the adapter from applyTracks is attached. Clearing the flag makes the next load a
     * first load unless reloadTracks sets it again.
     */
    private void updateAdapter(){
        if (reloadPending)
            adapter.notifyDataSetChanged();
        else recyclerView.setAdapter(adapter);
        reloadPending = false;
    }

    /**
     * Passes this fragment and the code 1003 to the new adapter.
     */
    private void applyTracks(List<Song> tracks){
        if (reloadPending) {
            adapter.updateItems(tracks);
        }
        else
            adapter = new ItemDetailAdapter((AppCompatActivity) getActivity(),
                tracks, this, 1003);
    }

    /**
     * While no adapter exists (first load still running or it returned no tracks), reloadPending
     * stays false and the reload builds and attaches an adapter, as a first load does.
     */
    private void reloadTracks() {
        // This is set before the task starts so that applyTracks, running when the task is done,
        // sees it.
        reloadPending = adapter != null;
        new LoadTracksTask().execute("");
    }

    /**
     * Example: 1007 gives "Recently Played". 1008 and the default load the same songs, but the
     * default is titled "My Music".
     */
    private String getHeaderTitle() {
        switch (listType) {
            case 1006: return "Top Played";
            case 1007: return "Recently Played";
            case 1008: return "Recently Added";
            default: return "My Music";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // handle back button clicks
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. Its press and all other keys
                // return false and pass on.
                if(event.getAction()==KeyEvent.ACTION_UP && keyCode== KeyEvent.KEYCODE_BACK){
                    AppLogger.log("Top track control fragment back key is clicked");
                    Intent i = new Intent("Collapse_Sliding_Pane");
                    LocalBroadcastManager.getInstance(Common.getContext()).sendBroadcast(i);
                    return true;
                }
                else
                    return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items from R.menu.main are added before the superclass call.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come first, because recyclerView is used below.
        ButterKnife.bind(this, root);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The top padding keeps toolbar contents below the status bar.
        toolbar.setPadding(0, AppLogger.getStatusBarHeight(), 0, 0);
        AppLogger.styleToolbar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The load starts after the layout manager is set, so the adapter attached on completion
        // can lay out rows.
        new LoadTracksTask().execute("");
        // One receiver is registered for two actions. A single unregisterReceiver in onDestroyView
        // removes both.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("RELOAD_DATA"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("PLAYLIST_DELETED"));
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is recomputed from listType on every resume.
        titleView.setText(getHeaderTitle());
    }

    private class LoadTracksTask extends AsyncTask<String, Void, String> {
        List<Song> tracks;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

			try{
                if (getActivity() != null && isAdded()) {
                    switch (listType) {
                        case 1006:
                            // A RecentPlays is built with the mode just before the static
                            // getRecentItems call; the instance itself is not kept.
                            new RecentPlays(Common.getContext(),
                                    RecentPlays.RecentMode.TopTracks);
                            tracks = SongLoader.getSongsFromRecent(RecentPlays.getRecentItems());
                            break;
                        case 1007:
                            new RecentPlays(Common.getContext(),
                                    RecentPlays.RecentMode.RecentSongs);
                            tracks = SongLoader.getSongsFromRecent(RecentPlays.getRecentItems());
                            break;
                        case 1008:
                            tracks = RecentlyAddedLoader.getRecentlyAdded(Common.getContext());
                            break;
                        default:
                            tracks = RecentlyAddedLoader.getRecentlyAdded(Common.getContext());
                            break;
                    }
                }
			}catch(Exception e){
				e.printStackTrace();
			}
			return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Views and the adapter are touched only on the main thread, while the fragment is
            // attached to its activity.
            if (isAdded()) {
                // updateAdapter runs even when no tracks came back, which also clears
                // reloadPending.
                if (tracks != null)
                    applyTracks(tracks);
                updateAdapter();
            }
        }
    }
}
