package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The songs of one artist, album by album in track order.
 */
public class ArtistSongsQuery {

    public static List<Song> getSongs(Context context, long artistId) {
        // Selects one artist's songs by artist id, ordered by album name, then by track number
        // within each album.
        return SongLoader.getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{String.valueOf(artistId)},
                MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }
}
