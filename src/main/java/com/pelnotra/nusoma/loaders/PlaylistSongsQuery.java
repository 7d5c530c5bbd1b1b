/*
 * Reads a playlist's member rows from its members URI, ordered by play order.
 */
package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The songs of one playlist, in play order.
 */
public class PlaylistSongsQuery {

    public static List<Song> getSongs(Context context, long playlistId) {
        // Member rows hold the song in AUDIO_ID; PLAY_ORDER gives the list's order.
        return SongLoader.getSongs(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
    }
}
