/*
 * Shows one media category, chosen by contentType, as a three-column grid and reports the position
 * of a tapped item to the host activity. onCreateView binds the views, installs the toolbar,
 * configures the grid and starts a GridLoadTask, which loads the list on a worker thread and hands
 * it to the adapter on the main thread. While resumed, "RELOAD_DATA" and "PLAYLIST_DELETED"
 * broadcasts start another load through reloadData. The reloading flag, fixed when a load starts,
 * tells displayResult whether to refill the existing adapter or create the first one. The host
 * activity must implement OnGridItemSelectedListener, and the back key broadcasts
 * "Collapse_Sliding_Pane" instead of passing on.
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.loaders.AlbumLoader;
import com.pelnotra.nusoma.loaders.ArtistLoader;
import com.pelnotra.nusoma.loaders.GenreLoader;
import com.pelnotra.nusoma.loaders.PlaylistLoader;
import com.pelnotra.nusoma.loaders.RecentPlays;
import com.pelnotra.nusoma.loaders.RecentlyAddedLoader;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.adapters.GridViewAdapter;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;
import com.pelnotra.nusoma.widgets.GridSpacingDecoration;

import java.util.List;

public class GridViewFragment extends Fragment implements GridViewAdapter.PositionListener {
    /**
     * Selects both the loader and the title: 1001 albums, 1002 artists, 1003 songs, 1004 genres,
     * 1005 playlists, 1007 recently played, 1008 recently added. Any other value loads nothing, so
     * the adapter receives null items and the title stays "Nusoma". It is read when each load runs
     * and on every resume.
     */
    public int contentType;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView titleView;
    /**
     * Set in onAttach from the host context; notifyListener calls it without a null check, so it
     * must be set before any item is tapped.
     */
    OnGridItemSelectedListener listener;
    private GridViewAdapter adapter;
    /**
     * True only for a load that started after an adapter already existed; displayResult reads it
     * on the main thread and clears it after a successful update.
     */
    private boolean reloading = false;
    /**
     * One receiver serves both actions; it is registered in onResume and removed in onPause, so
     * broadcasts sent while the fragment is paused start no reload.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }
    };

    /**
     * Runs from onCreateView before the first load, so the layout manager and spacing are in place
     * when the adapter is attached.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Every position takes one of the three spans, so items 0 to 2 fill the first row
                // and item 3 starts the second.
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(getContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(spacingDecoration);
        // Tells RecyclerView that adapter changes never change its own size, so updates need not
        // trigger a relayout of the whole list.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Before the first load has created the adapter, a broadcast starts a first load too.
     */
    private void reloadData() {
        // Each call starts a new task; the single string argument reaches loadInBackground, which
        // never reads it.
        reloading = adapter != null;
        new GridLoadTask().execute(new String[]{""});
    }

    //return content title
    private String contentTitle() {
        // Kept as the title when contentType matches none of the cases.
        String name = "Nusoma";
        switch (contentType) {
            case 1005:
                name = getString(R.string.playlists);
                break;
            case 1001:
                name = getString(R.string.albums);
                break;
            case 1002:
                name = getString(R.string.artists);
                break;
            case 1003:
                name = getString(R.string.songs);
                break;
            case 1004:
                name = getString(R.string.genres);
                break;
            case 1008:
                name = getString(R.string.recently_added);
                break;
            case 1007:
                name = getString(R.string.recently_played);
                break;
        }
        return name;
    }

    /**
     * Callback from the adapter; the position is forwarded unchanged to the host.
     */
    @Override
    public void onPositionClick(int position) {
        notifyListener(position);
    }

    public void notifyListener(int index) {
        listener.onItemSelected(index);
    }

    /**
     * Makes the fragment's root view focused so that it receives the back key.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view must be focusable in touch mode and hold focus, or its OnKeyListener gets no key
        // events on a touch screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the release of Back is consumed; the press and every other key return false
                // and take their normal path.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLogger.log("Grid view detail control fragment back key is clicked");
                    Intent i = new Intent("Collapse_Sliding_Pane");
                    LocalBroadcastManager.getInstance(Common.getContext()).sendBroadcast(i);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * The cast throws ClassCastException when the host activity does not implement
     * OnGridItemSelectedListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnGridItemSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gridview, container, false);
        // Fills recyclerView and titleView through GridViewFragment_ViewBinding; this must come
        // before setupRecyclerView and before the load task touches recyclerView.
        ButterKnife.bind(this, view);
        // The toolbar becomes the activity's action bar on the next line, which is why
        // getSupportActionBar then returns this toolbar.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar.
        toolbar.setPadding(0, AppLogger.getStatusBarHeight(), 0, 0);
        AppLogger.styleToolbar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupRecyclerView();

        // First load: adapter is still null and reloading false, so displayResult creates the
        // adapter.
        new GridLoadTask().execute(new String[]{""});
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }

    /**
     * Re-registers the receiver on each resume and refreshes the title from contentType.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is added under two filters; the single unregister in onPause removes
        // both.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_DATA"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("PLAYLIST_DELETED"));
        titleView.setText(contentTitle());
    }

    /**
     * Background work runs in doInBackground and the result is applied in onPostExecute on the
     * main thread; the items field carries the list between the two.
     */
    private class GridLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null when contentType matches no case, when the fragment is detached, or when the
         * loader throws.
         */
        List items = null;

        @Override
        protected void onPreExecute() {

        }

        protected String loadInBackground(String... params) {

            try {
                // Skips loading once the fragment is detached, since the loaders need its context;
                // every path returns the same string, which displayResult ignores.
                if (getActivity() == null || !isAdded()) {
                    return "Executed";
                }
                switch (contentType) {
                    case 1003:
                        items = SongLoader.getAllSongs(getContext());
                        break;
                    case 1001:
                        items = AlbumLoader.getAllAlbums(getContext());
                        break;
                    case 1002:
                        items = ArtistLoader.getAllArtists(getContext());
                        break;
                    case 1004:
                        items = GenreLoader.getAllGenres(getContext());
                        break;
                    case 1005:
                        // Unlike the other cases, this loader gets the context from Common.
                        items = PlaylistLoader.getPlaylists(Common.getContext(), false);
                        break;
                    case 1008:
                        items = RecentlyAddedLoader.getRecentlyAdded(getContext());
                        break;
                    case 1007:
                        // Creating RecentPlays opens the static store that getRecentItems
                        // reads next, last played first.
                        new RecentPlays(getContext(), RecentPlays.RecentMode.RecentSongs);
                        items = SongLoader.getSongsFromRecent(RecentPlays.getRecentItems());
                        break;
                }
                return "Executed";
            } catch (Exception e) {
                // Any loader exception is printed and the task still completes, so displayResult
                // runs with items left null.
                e.printStackTrace();
                return "Executed";
            }
        }

        /**
         * Applies the loaded items on the main thread, where the grid reads its adapter.
         */
        protected void displayResult(String result) {
            try {
                // The fragment can be detached while loading, so it is checked again before
                // touching views.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // The items reach the adapter here, on the main thread that the grid reads on.
                if (reloading) {
                    // A reload keeps the attached adapter and only swaps its data;
                    // notifyDataSetChanged rebinds every visible cell.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } else {
                    // First load: the adapter gets the activity, this fragment in two argument
                    // slots, the items and contentType, and is then attached to the grid.
                    adapter = new GridViewAdapter((AppCompatActivity) getActivity(), GridViewFragment.this, items, GridViewFragment.this, contentType);
                    recyclerView.setAdapter(adapter);
                }
                reloading = false;
            } catch (Exception e) {
                // An exception here skips the reset of reloading, but reloadData recomputes that
                // flag at the start of every later load.
                e.printStackTrace();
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

    /**
     * Implemented by the host activity; index is the position the adapter reported.
     */
    public interface OnGridItemSelectedListener {
        void onItemSelected(int index);
    }
}
