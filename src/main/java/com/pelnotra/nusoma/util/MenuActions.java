/*
 * Album, artist, genre and playlist picks each load that collection's songs through its query and
 * pass them to onSongsMenuClick. That method plays the whole list from its first song or appends
 * all of it to the queue. A single song's pick acts on the ids of the list it was shown in. Queue
 * changes and playlist deletions are announced by local broadcast.
 */
package com.pelnotra.nusoma.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnotra.nusoma.MusicUtils;
import com.pelnotra.nusoma.loaders.AlbumSongsQuery;
import com.pelnotra.nusoma.loaders.ArtistSongsQuery;
import com.pelnotra.nusoma.loaders.GenreSongsQuery;
import com.pelnotra.nusoma.loaders.PlaylistSongsQuery;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import java.util.List;

/**
 * Carries out the picks of the item popup menus: Play, Add to queue and, on a playlist, Delete.
 */
public class MenuActions {

    public static void onAlbumMenuClick(Activity activity, Fragment fragment, long albumId, int itemId) {
        onSongsMenuClick(activity, AlbumSongsQuery.getSongs(activity, albumId), itemId);
    }

    public static void onArtistMenuClick(Activity activity, Fragment fragment, long artistId, int itemId) {
        onSongsMenuClick(activity, ArtistSongsQuery.getSongs(activity, artistId), itemId);
    }

    public static void onGenreMenuClick(Activity activity, long genreId, int itemId) {
        onSongsMenuClick(activity, GenreSongsQuery.getSongs(activity, genreId), itemId);
    }

    public static void onPlaylistMenuClick(Activity activity, long playlistId, int itemId) {
        // Delete removes the playlist's row from the media store and broadcasts PLAYLIST_DELETED;
        // every other pick acts on the playlist's songs.
        if (itemId == R.id.popup_delete) {
            activity.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId), null, null);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("PLAYLIST_DELETED"));
        } else {
            onSongsMenuClick(activity, PlaylistSongsQuery.getSongs(activity, playlistId), itemId);
        }
    }

    /**
     * Play plays the list from the song at position; Add to queue appends that song.
     */
    public static void onSongMenuClick(Activity activity, Fragment fragment, List<Song> songs, long[] songIds,
                                       int position, int itemId) {
        if (itemId == R.id.popup_play) {
            // position indexes songIds, so songIds must line up with the shown list; playback
            // starts at that song and continues through the rest.
            MusicUtils.playAll(activity, songIds, position, -1L, AppLogger.SortOrder.NA, false);
        } else if (itemId == R.id.popup_add_to_queue) {
            // Only the picked song is queued, not the list around it.
            addToQueue(activity, new long[]{songIds[position]});
        }
    }

    private static void onSongsMenuClick(Activity activity, List<Song> songs, int itemId) {
        long[] ids = SongLoader.getSongIds(songs);
        // Item ids other than Play and Add to queue do nothing.
        if (itemId == R.id.popup_play) {
            // Starts at index 0, the first song the query returned.
            MusicUtils.playAll(activity, ids, 0, -1L, AppLogger.SortOrder.NA, false);
        } else if (itemId == R.id.popup_add_to_queue) {
            addToQueue(activity, ids);
        }
    }

    private static void addToQueue(Activity activity, long[] ids) {
        MusicUtils.addToQueue(ids);
        // UPDATE_QUEUE is sent only after the ids are added, so receivers see the new queue.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE_QUEUE"));
    }
}
