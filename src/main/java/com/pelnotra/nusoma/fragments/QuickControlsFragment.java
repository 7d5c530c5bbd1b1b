/*
 * Inflates the mini player and registers with MusicBaseActivity for playback callbacks. On each
 * song change it looks up the current audio id and shows the song's title and artist.
 */
package com.pelnotra.nusoma.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.PlaybackListener;
import com.pelnotra.nusoma.activity.MusicBaseActivity;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import java.util.List;

/**
 * The mini player in the sliding panel: the current song's title and artist. controlsView is the
 * view that MusicBaseActivity fades as the panel slides open.
 */
public class QuickControlsFragment extends Fragment implements PlaybackListener {
    /**
     * Static, so the activity can reach it; each onCreateView replaces it.
     */
    public static View controlsView;
    private TextView titleView;
    private TextView artistView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controlsView = inflater.inflate(R.layout.fragment_quick_controls, container, false);
        titleView = controlsView.findViewById(R.id.song_title);
        artistView = controlsView.findViewById(R.id.song_artist);
        ((MusicBaseActivity) getActivity()).addListener(this);
        // Called once here so the panel shows the current song before any broadcast arrives.
        onMetaChanged();
        return controlsView;
    }

    @Override
    public void onMetaChanged() {
        // A detached fragment has no context for the lookup.
        if (getActivity() == null) {
            return;
        }
        // An id of -1, or a song not found, gives an empty list, and the old text stays.
        List<Song> songs = SongLoader.getSongsForIds(getActivity(), new long[]{MusicUtils.getCurrentAudioId()});
        if (!songs.isEmpty()) {
            titleView.setText(songs.get(0).title);
            artistView.setText(songs.get(0).artistName);
        }
    }
}
