package com.pelnotra.nusoma.loaders;

import android.content.Context;

import com.pelnotra.nusoma.models.Album;
import com.pelnotra.nusoma.models.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums of the library's songs, by title, each with the number of its songs; an album whose
 * songs all lie in skipped folders is left out.
 */
public class AlbumLoader {

    public static List<Album> getAllAlbums(Context context) {
        // Insertion order is the songs' title order. The sort below is stable, so albums whose
        // titles differ only in case keep that order.
        Map<Long, List<Song>> songsByAlbum = new LinkedHashMap<>();
        for (Song song : SongLoader.getAllSongs(context)) {
            if (!songsByAlbum.containsKey(song.albumId)) {
                songsByAlbum.put(song.albumId, new ArrayList<Song>());
            }
            songsByAlbum.get(song.albumId).add(song);
        }
        List<Album> albums = new ArrayList<>();
        for (List<Song> songs : songsByAlbum.values()) {
            // The name comes from the album's first song. The count covers only songs outside the
            // skipped folders.
            albums.add(new Album(songs.get(0).albumId, songs.get(0).albumName, songs.size()));
        }
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                return a.title.compareToIgnoreCase(b.title);
            }
        });
        return albums;
    }
}
