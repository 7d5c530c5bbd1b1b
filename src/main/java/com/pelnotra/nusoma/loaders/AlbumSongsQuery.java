/*
 * Queries one album's songs through SongLoader, filtered by album id and sorted by track.
 */
package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The songs of one album, in track order.
 */
public class AlbumSongsQuery {

    public static List<Song> getSongs(Context context, long albumId) {
        // Songs with equal track numbers are ordered by title.
        return SongLoader.getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{String.valueOf(albumId)},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
    }
}
