package com.pelnotra.nusoma.loaders;

import android.content.Context;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.models.Song;

import java.util.List;

/**
 * The playback service's queue as songs, in queue order.
 */
public class QueueLoader {

    public static List<Song> getQueue(Context context) {
        // Ids that are gone or skipped are dropped, so list indexes can differ from queue
        // positions.
        return SongLoader.getSongsForIds(context, MusicUtils.getQueue());
    }
}
