/*
 * Binds each song's title and artist into a row inflated from item_song. A tap hands the ids of
 * the whole current list to MusicUtils.playAll, starting at the tapped row. updateItems swaps the
 * list that both binding and tapping read.
 */
package com.pelnotra.nusoma.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.AppLogger;

import java.util.List;

/**
 * A list of songs, a row each with its title and artist; tapping a row plays the list from it.
 */
public class ItemDetailAdapter extends RecyclerView.Adapter<ItemDetailAdapter.SongViewHolder> {
    private AppCompatActivity activity;
    private List<Song> items;

    public ItemDetailAdapter(AppCompatActivity activity, List<Song> items, Fragment fragment, int itemType) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Only the list is swapped; no notify call is made here, so rows redraw when the adapter is
     * next notified.
     */
    public void updateItems(List<Song> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView attaches the row itself.
        return new SongViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        Song song = items.get(position);
        holder.titleView.setText(song.title);
        holder.artistView.setText(song.artistName);
    }

    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView artistView;

        SongViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.song_title);
            artistView = view.findViewById(R.id.song_artist);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The queue becomes every id of the list; if the holder has no adapter position (-1),
            // the queue is replaced but no song starts.
            MusicUtils.playAll(activity, SongLoader.getSongIds(items), getAdapterPosition(), -1L,
                    AppLogger.SortOrder.NA, false);
        }
    }
}
