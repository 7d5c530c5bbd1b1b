package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Genre;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store's genres, by name, each with the number of its songs; a genre without songs
 * outside the skipped folders is left out.
 */
public class GenreLoader {

    public static List<Genre> getAllGenres(Context context) {
        List<Genre> genres = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null,
                MediaStore.Audio.Genres.NAME);
        // With no cursor, the result is an empty list.
        if (cursor == null) {
            return genres;
        }
        try {
            while (cursor.moveToNext()) {
                // Each genre runs its own filtered song query, so the count leaves out skipped
                // folders and non-music rows.
                int songCount = GenreSongsQuery.getSongs(context, cursor.getLong(0)).size();
                if (songCount > 0) {
                    genres.add(new Genre(cursor.getLong(0), cursor.getString(1), songCount));
                }
            }
        } finally {
            cursor.close();
        }
        return genres;
    }
}
