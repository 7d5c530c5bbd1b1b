/*
 * Checks the overflow menu actions on cards and song rows: play on an album, add to queue on an
 * artist, delete on a playlist, and play on a song row. pick opens a card's popup and performs one
 * item. Where background work is held, a test first checks that the old content is still laid out.
 * It then checks the new content after settle.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PopupMenuTest extends AppScreens {

    /**
     * Acts through the latest shadow popup menu, so the click must have opened one; settling lets
     * the chosen action's work complete.
     */
    private static void pick(View card, int item) {
        click(card.findViewById(R.id.popup_menu));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        Start.settle();
    }

    private static List<String> queuedTitles(MainActivity activity) {
        return texts(queueList(activity), R.id.song_title);
    }

    @Test
    public void playOnAnAlbumPlaysItsSongsInOrderAndAddToQueueOnAnArtistAppendsItsSongs() throws Exception {
        MainActivity activity = launchMain();
        click(homeItem(activity, "Songs", 0));
        // Background work is held here, so after finishBackground the drawer still lists the 12
        // songs from the first tap until settle.
        Start.holdBackground();

        pick(homeItem(activity, "Albums", 4), R.id.popup_play);
        Start.finishBackground();
        layOut(queueList(activity));

        assertEquals(12, queuedTitles(activity).size());

        Start.settle();

        // Album 4 is Tidewater Hymns with 3 songs, played from its first song at position 0.
        assertEquals(Arrays.asList("Lowtide Lantern", "Cormorant Mile", "Harbour Bells at Noon"), queuedTitles(activity));
        assertEquals(0, MusicUtils.getQueuePosition());

        // Artist 3, Vecto Halcyon, has one album of two songs. They are appended after the three
        // already queued, and the position stays 0.
        pick(homeItem(activity, "Artists", 3), R.id.popup_add_to_queue);

        assertEquals(Arrays.asList("Lowtide Lantern", "Cormorant Mile", "Harbour Bells at Noon", "Chrome Delta",
                "Lumen Freeway"), queuedTitles(activity));
        assertEquals(0, MusicUtils.getQueuePosition());
    }

    @Test
    public void deleteOnAPlaylistInTheGridRemovesItFromTheGridAndFromHome() throws Exception {
        MainActivity activity = launchMain();
        Activity grid = viewAll(activity, "Playlists");
        RecyclerView cards = grid.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);

        Start.holdBackground();

        // Child 0 is Late Night. Until settle the grid keeps both playlists; afterwards the grid
        // and the home row both list only Road Trip.
        pick(cards.getChildAt(0), R.id.popup_delete);
        Start.finishBackground();
        layOut(cards);

        assertEquals(Arrays.asList("Late Night", "Road Trip"), texts(cards, R.id.tvItem));

        Start.settle();

        assertEquals(Collections.singletonList("Road Trip"), texts(cards, R.id.tvItem));
        assertEquals(Collections.singletonList("Road Trip | 3 Songs"), Start.homeSections(activity).get("Playlists"));
    }

    @Test
    public void playOnTheThirdSongOfASongRowPlaysTheRowFromThatSong() {
        MainActivity activity = launchMain();
        List<Song> songs = SongLoader.getAllSongs(activity);

        // Play on a row's third song starts songs[2] with the full row of 12 queued.
        pick(homeItem(activity, "Songs", 2), R.id.popup_play);

        assertEquals(songs.get(2).id, MusicUtils.getCurrentAudioId());
        assertEquals(12, queue().size());
    }
}
