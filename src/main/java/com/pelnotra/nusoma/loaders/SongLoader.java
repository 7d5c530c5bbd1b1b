package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnotra.nusoma.Common;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.util.FolderPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads songs from the media store. Every query leaves out the songs under the folders saved in
 * FolderPrefs.
 */
public class SongLoader {

    public static List<Song> getAllSongs(Context context) {
        // An empty where means no extra clause at all.
        return searchSongs(context, "");
    }

    /**
     * The songs matching where, a clause over the media store's audio columns; an empty clause
     * gives all songs.
     */
    public static List<Song> searchSongs(Context context, String where) {
        // where goes into the query as raw SQL, with no bound arguments.
        return getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                where.isEmpty() ? null : where, null, MediaStore.Audio.Media.TITLE);
    }

    /**
     * The songs whose ids the cursor's first column holds, in the cursor's order; ids no longer in
     * the library are left out. The cursor is closed.
     */
    public static List<Song> getSongsFromRecent(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            // The cursor is closed even if reading it throws.
            cursor.close();
        }
        // Relies on Common's context, so this only works once the application has been created.
        return getSongsForIds(Common.getContext(), toArray(ids));
    }

    /**
     * The songs with these ids, in the same order; an id may come more than once.
     */
    public static List<Song> getSongsForIds(Context context, long[] ids) {
        // Each call loads the whole library once, however few ids it is given.
        Map<Long, Song> byId = new HashMap<>();
        for (Song song : getAllSongs(context)) {
            byId.put(song.id, song);
        }
        List<Song> songs = new ArrayList<>();
        for (long id : ids) {
            // Ids no longer found are dropped. Duplicates stay, since each id is looked up on its
            // own.
            if (byId.containsKey(id)) {
                songs.add(byId.get(id));
            }
        }
        return songs;
    }

    /**
     * Songs from uri, whose rows hold the song's id in idColumn and the audio columns beside it.
     */
    static List<Song> getSongs(Context context, Uri uri, String idColumn, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Only rows flagged as music are read, whatever the caller selects.
        StringBuilder where = new StringBuilder(MediaStore.Audio.Media.IS_MUSIC + "=1");
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
        }
        List<String> args = new ArrayList<>();
        if (selectionArgs != null) {
            // The caller's args come first, matching the selection's ? marks, which come before
            // the folder ones.
            args.addAll(Arrays.asList(selectionArgs));
        }
        for (String folder : FolderPrefs.getInstance(context).getFolderPaths()) {
            where.append(" AND ").append(MediaStore.Audio.Media.DATA).append(" NOT LIKE ?");
            // "/sdcard/Pods" skips "/sdcard/Pods/a.mp3" but not "/sdcard/Pods2/b.mp3".
            args.add(folder + "/%");
        }
        // The columns are read below by index, in exactly this order.
        String[] projection = {idColumn, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION};
        List<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, where.toString(),
                args.toArray(new String[0]), sortOrder);
        // With no cursor, the result is an empty list.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getLong(6)));
            }
        } finally {
            cursor.close();
        }
        return songs;
    }

    public static long[] getSongIds(List<Song> songs) {
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).id;
        }
        return ids;
    }

    public static long[] toArray(List<Long> list) {
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
