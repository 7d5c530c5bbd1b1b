/*
 * Groups every song by artist id in first-seen order, collecting each artist's distinct album ids.
 * Each group then becomes an Artist whose count is the number of those albums. The list is sorted
 * by name, ignoring case.
 */
package com.pelnotra.nusoma.loaders;

import android.content.Context;

import com.pelnotra.nusoma.models.Artist;
import com.pelnotra.nusoma.models.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The artists of the library's songs, by name, each with the number of its albums; an artist whose
 * songs all lie in skipped folders is left out.
 */
public class ArtistLoader {

    public static List<Artist> getAllArtists(Context context) {
        // LinkedHashMap keeps first-seen order, so artists with names equal ignoring case stay in
        // library order after the stable sort.
        Map<Long, Set<Long>> albumsByArtist = new LinkedHashMap<>();
        Map<Long, String> names = new LinkedHashMap<>();
        for (Song song : SongLoader.getAllSongs(context)) {
            if (!albumsByArtist.containsKey(song.artistId)) {
                albumsByArtist.put(song.artistId, new HashSet<Long>());
                // Each artist's name comes from the first song seen for that artist.
                names.put(song.artistId, song.artistName);
            }
            // The set drops repeated albums; songs on albums 7, 7 and 9 give a count of 2.
            albumsByArtist.get(song.artistId).add(song.albumId);
        }
        List<Artist> artists = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> entry : albumsByArtist.entrySet()) {
            artists.add(new Artist(entry.getKey(), names.get(entry.getKey()), entry.getValue().size()));
        }
        Collections.sort(artists, new Comparator<Artist>() {
            @Override
            public int compare(Artist a, Artist b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return artists;
    }
}
