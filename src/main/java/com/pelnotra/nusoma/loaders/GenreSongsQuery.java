/*
 * Reads a genre's member rows from its members URI, ordered by song title.
 */
package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The songs of one genre, by title.
 */
public class GenreSongsQuery {

    public static List<Song> getSongs(Context context, long genreId) {
        // Member rows hold the song in AUDIO_ID, so that column becomes the id column.
        return SongLoader.getSongs(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                MediaStore.Audio.Genres.Members.AUDIO_ID, null, null, MediaStore.Audio.Media.TITLE);
    }
}
