package com.pelnotra.nusoma.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The songs found for the search text; tapping a result plays the results from it.
 */
public class SearchResultsAdapter extends ItemDetailAdapter {

    public SearchResultsAdapter(AppCompatActivity activity, List<Song> results, Fragment fragment, String searchText) {
        super(activity, results, fragment, 1003);
    }

    public void updateResults(List<Song> results, String searchText) {
        // Replaces the shown results; the caller still has to notify the adapter before the rows
        // redraw.
        updateItems(results);
    }
}
