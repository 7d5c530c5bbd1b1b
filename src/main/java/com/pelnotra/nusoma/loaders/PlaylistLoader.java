package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store's playlists, by name, each with the number of its songs.
 */
public class PlaylistLoader {

    /**
     * Playlists without songs outside the skipped folders are left out unless includeEmpty is set.
     */
    public static List<Playlist> getPlaylists(Context context, boolean includeEmpty) {
        List<Playlist> playlists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME);
        // With no cursor, the result is an empty list.
        if (cursor == null) {
            return playlists;
        }
        try {
            while (cursor.moveToNext()) {
                // The count leaves out skipped folders, so it can be lower than the number of
                // songs the playlist holds.
                int songCount = PlaylistSongsQuery.getSongs(context, cursor.getLong(0)).size();
                if (includeEmpty || songCount > 0) {
                    playlists.add(new Playlist(cursor.getLong(0), cursor.getString(1), songCount));
                }
            }
        } finally {
            cursor.close();
        }
        return playlists;
    }
}
