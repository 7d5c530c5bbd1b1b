/*
 * Builds the home screen: every non-empty media category becomes one full-width section of a
 * RecyclerView. A single HomeLoadTask calls every loader on a worker thread, collects the lists in
 * a map keyed by the localized section title, and passes it to a HomeAdapter on the main thread,
 * with a progress dialog shown from the start of the load until that point. onCreateView sets up
 * the toolbar and list, starts the first load and registers for "RELOAD_DATA" and
 * "PLAYLIST_DELETED", which start further loads through reload. The reloading flag chooses between
 * refilling the existing adapter and creating the first one, and the back key broadcasts
 * "Collapse_Sliding_Pane".
 */
package com.pelnotra.nusoma.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.loaders.AlbumLoader;
import com.pelnotra.nusoma.loaders.ArtistLoader;
import com.pelnotra.nusoma.loaders.GenreLoader;
import com.pelnotra.nusoma.loaders.PlaylistLoader;
import com.pelnotra.nusoma.loaders.RecentPlays;
import com.pelnotra.nusoma.loaders.RecentlyAddedLoader;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.adapters.HomeAdapter;
import com.pelnotra.nusoma.models.Album;
import com.pelnotra.nusoma.models.Artist;
import com.pelnotra.nusoma.models.Genre;
import com.pelnotra.nusoma.models.Playlist;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;

import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.title)
    TextView titleView;
    private HomeAdapter adapter;
    /**
     * True only for a load started after the adapter exists; displayResult reads it and clears it
     * after a successful update.
     */
    private boolean reloading = false;
    /**
     * Registered in onCreateView and removed in onDestroyView, so reloads run only while the
     * fragment has its view.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    private void reload() {
        // Before the first load has made the adapter, a reload is a first load too; each reload
        // also builds and shows a new progress dialog.
        reloading = adapter != null;
        // The task is built here on the main thread because its constructor builds the progress
        // dialog from the activity.
        new HomeLoadTask(getActivity()).execute(new String[]{""});
    }

    /**
     * Gives the root view focus so its key listener receives Back; only the release is consumed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLogger.log("HOME control fragment back key is clicked");
                    Intent i = new Intent("Collapse_Sliding_Pane");
                    LocalBroadcastManager.getInstance(Common.getContext()).sendBroadcast(i);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Android calls this only for fragments that have called setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Binds views, installs the toolbar as the action bar, sets up the list, starts the first load
     * and registers the reload receiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.bind(this, v);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setPadding(0, AppLogger.getStatusBarHeight(), 0, 0);
        AppLogger.styleToolbar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // A menu icon replaces the back arrow used by the grid screen.
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Two spans with every item taking both of them gives one item per row at full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // First load: adapter is still null and reloading false, so displayResult creates the
        // adapter.
        new HomeLoadTask(getActivity()).execute(new String[]{""});
        // Registered here instead of onResume; onDestroyView removes it once for both actions.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_DATA"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("PLAYLIST_DELETED"));
        return v;
    }

    /**
     * Removes the receiver under both actions, so broadcasts after the view is gone start no load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }

    /**
     * The title is fixed text, set again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        titleView.setText("Nusoma");
    }

    /**
     * Each instance owns its own dialog and loads every category in one pass; onPostExecute hands
     * the result to displayResult on the main thread.
     */
    private class HomeLoadTask extends AsyncTask<String, Void, String> {
        List<Playlist> playlists;
        List<Album> albums;
        List<Artist> artists;
        List<Song> songs;
        List<Genre> genres;
        List<Song> recentlyPlayed;
        List<Song> recentlyAdded;
        /**
         * Maps a localized section title to that section's list; HashMap iteration does not follow
         * the order of the puts below.
         */
        HashMap map;
        private MaterialDialog progressDialog;

        /**
         * Builds an indeterminate progress dialog with no maximum; onPreExecute shows it.
         */
        public HomeLoadTask(FragmentActivity activity) {
            progressDialog = new MaterialDialog.Builder(activity)
                    .title("Updating Songs")
                    .content("Please wait...")
                    .progress(true, 0).progressIndeterminateStyle(true)
                    .build();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        /**
         * Runs on the worker thread and fills map; every path returns the same string, which
         * displayResult ignores.
         */
        protected String loadInBackground(String... params) {

            try {
                // A detached fragment has no context for the loaders, so loading stops here and
                // map stays null.
                if (getActivity() == null || !isAdded()) {
                    return "Executed";
                }
                // A new map on each run means a reload drops sections whose lists have since
                // become empty.
                map = new HashMap<>();
                playlists = PlaylistLoader.getPlaylists(Common.getContext(), false);
                // Assumes each loader returns a non-null list; a null throws and is caught below,
                // and only the sections put in before it are shown.
                if (playlists.size() > 0) {
                    // Empty sections get no key: with zero playlists, for example, the map has no
                    // playlists entry at all.
                    map.put(getString(R.string.playlists), playlists);
                }
                albums = AlbumLoader.getAllAlbums(getContext());
                if (albums.size() > 0) {
                    map.put(getString(R.string.albums), albums);
                }
                artists = ArtistLoader.getAllArtists(getActivity());
                if (artists.size() > 0) {
                    map.put(getString(R.string.artists), artists);
                }
                songs = SongLoader.getAllSongs(Common.getContext());
                if (songs.size() > 0) {
                    map.put(getString(R.string.songs), songs);
                }
                genres = GenreLoader.getAllGenres(getContext());
                if (genres.size() > 0) {
                    map.put(getString(R.string.genres), genres);
                }
                // Creating RecentPlays opens the store that getRecentItems reads, last played first.
                new RecentPlays(getContext(), RecentPlays.RecentMode.RecentSongs);
                recentlyPlayed = SongLoader.getSongsFromRecent(RecentPlays.getRecentItems());
                if (recentlyPlayed.size() > 0) {
                    map.put(getString(R.string.recently_played), recentlyPlayed);
                }
                recentlyAdded = RecentlyAddedLoader.getRecentlyAdded(getContext());
                if (recentlyAdded.size() > 0) {
                    map.put(getString(R.string.recently_added), recentlyAdded);
                }
                return "Executed";
            } catch (Exception e) {
                e.printStackTrace();
                return "Executed";
            }
        }

        /**
         * Applies the map on the main thread, then closes the dialog.
         */
        protected void displayResult(String result) {
            // Both the adapter update and the dialog dismissal happen only while the fragment is
            // still added.
            if (isAdded()) {
                try {
                    // The map reaches the adapter here, on the main thread that the list reads on.
                    if (reloading) {
                        adapter.setItems(map);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new HomeAdapter((AppCompatActivity) getActivity(), HomeFragment.this, map);
                        recyclerView.setAdapter(adapter);
                    }
                    // If setItems or the constructor throws, this reset is skipped, but reload
                    // sets the flag again before the next load.
                    reloading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the dialog is dismissed even when updating the adapter
                // threw.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * Delegates to loadInBackground on the worker thread, passing the parameters through.
         */
        @Override
        protected String doInBackground(String... params) {
            return loadInBackground(params);

        }

        @Override
        protected void onPostExecute(String result) {
            displayResult(result);
        }


    }
}
