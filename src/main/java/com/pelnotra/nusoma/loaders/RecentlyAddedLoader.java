package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.provider.MediaStore;

import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The library's songs, newest first by when they were added.
 */
public class RecentlyAddedLoader {

    public static List<Song> getRecentlyAdded(Context context) {
        // DATE_ADDED is in seconds, so songs added within the same second come in no set order.
        return SongLoader.getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }
}
