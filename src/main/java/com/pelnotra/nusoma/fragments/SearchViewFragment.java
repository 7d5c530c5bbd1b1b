/*
 * Searches the song library as the user types and lists the matches in a one-column grid. Each
 * non-empty edit builds an SQL LIKE filter over title, artist and album. The first search creates
 * the adapter through LoadAdapterTask, and later ones rerun the query through reloadResults and
 * feed the existing adapter. searchFilter, searchText, results and adapter are shared by the text
 * listener, the background tasks and the reload receiver, and onResume rebuilds the adapter from
 * the current filter.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.adapters.SearchResultsAdapter;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.widgets.FastScroller;

import java.util.ArrayList;
import java.util.List;

public class SearchViewFragment extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    @BindView(R.id.search_field)
    EditText mSearchEditText;

    private GridLayoutManager layoutManager;
    private SearchResultsAdapter adapter;
    /**
     * searchFilter is the SQL condition passed to SongLoader.searchSongs, and searchText is the
     * escaped typed text handed to the adapter; both are empty while the field is empty.
     */
    private String searchFilter = "", searchText = "";
    List<Song> results = new ArrayList<>();

    /**
     * Registered in onCreateView and removed in onDestroyView. Reruns the current search when
     * "RELOAD_DATA" is broadcast.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadResults();
        }
    };

    private void setupLayoutManager() {
        // A span count of one makes the grid a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Re-queries with the current filter in the background. The adapter is updated and notified on
     * the UI thread, once LoadAdapterTask has built it.
     */
    private void reloadResults() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Skips the query once detached; the post step still runs but touches only an
                // existing adapter.
                if (getActivity() != null) {
                    results = SongLoader.searchSongs(getContext(), searchFilter);
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Until LoadAdapterTask has made an adapter, new results are stored but not shown.
                if (adapter != null) {
                    adapter.updateResults(results, searchText);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().setTitle("Search Music");
        fastScroller.setRecyclerView(recyclerView);
        mSearchEditText.setHint("Search music");
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets both filter strings and reruns the search with an
                // empty filter.
                if (mSearchEditText.getText().toString().length() == 0) {
                    searchFilter = "";
                    searchText = "";
                    reloadResults();
                } else {
                    if (mSearchEditText.getText().toString().length() > 0) {
                        String text = mSearchEditText.getText().toString();

                        // Doubling single quotes keeps the text inside the SQL string literal.
                        // Typing Don't gives searchText Don''t and a filter containing title LIKE
                        // '%Don''t%'.
                        if (text.contains("'")) {
                            text = text.replace("'", "''");
                        }

                        searchText = text;
                        searchFilter = " title LIKE '%" + text + "%'"
                                + "  OR  artist LIKE '%" + text + "%'" +
                                "  OR  album LIKE '%" + text + "%' ";
                        // With no adapter yet, a full LoadAdapterTask builds and attaches one;
                        // otherwise only the results are refreshed.
                        if(adapter!=null) {
                            reloadResults();
                        } else {
                            new LoadAdapterTask().execute(new String[]{""});
                        }
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Also resets when the text becomes empty during the change, before
                // afterTextChanged sees it.
                if (s != null && s.length() == 0) {
                    searchFilter = "";
                    searchText = "";
                    reloadResults();
                }
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("RELOAD_DATA"));
        setupLayoutManager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the adapter and reruns the search with the current filter, which is
        // empty before any typing.
        if (getActivity() != null) {
            new LoadAdapterTask().execute(new String[]{""});
        }
    }

    /**
     * Queries and constructs the adapter on the worker thread, then attaches it on the UI thread;
     * each run replaces any previous adapter.
     */
    private class LoadAdapterTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        protected String loadResults(String... params) {
            // When detached, results and adapter are left as they were.
            if (getActivity() != null && isAdded()) {
                results = SongLoader.searchSongs(getContext(), searchFilter);
                adapter = new SearchResultsAdapter((AppCompatActivity) getActivity(), results, SearchViewFragment.this, searchText);
            }
            return "Executed";
        }

        protected void refreshList(String content) {
            // The view may be gone by the time the query finishes, so the adapter is attached only
            // while the fragment is added.
            if (isAdded()) {
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return loadResults(params);
        }

        @Override
        protected void onPostExecute(String result) {
            refreshList(result);
        }
    }
}
