/*
 * Robolectric tests of the search screen opened from the main screen's search action. Typing into
 * its field fills the results list with matching songs, and tapping a row starts playback with the
 * results as the queue. The helpers open the screen, find the results list, and type a query. They
 * then settle the main looper and the background tasks before reading the titles.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.activity.SearchActivity;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.pro.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppScreens {

    private Activity openSearch() throws Exception {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        return follow(main);
    }

    private static RecyclerView results(Activity search) {
        return search.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
    }

    /**
     * Setting the text starts the search, and settle() lets its background work finish and the
     * list rebind before the titles are read.
     */
    private static List<String> type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.search_field)).setText(text);
        Start.settle();
        return texts(results(search), R.id.song_title);
    }

    @Test
    public void typedTextFindsAnArtistsSongsAndAQuotedNameAndClearingListsEverySong() throws Exception {
        Activity search = openSearch();

        assertTrue(search instanceof SearchActivity);
        assertEquals("Search", text(search.getWindow().getDecorView(), R.id.title));
        // Holding the background tasks keeps the "halcy" search from handing back its result, as
        // on a slow device. The list laid out just after still shows all 12 songs, and only
        // settle() brings in the two matches.
        Start.holdBackground();
        ((EditText) search.findViewById(R.id.search_field)).setText("halcy");
        Start.finishBackground();
        layOut(results(search));
        assertEquals(12, texts(results(search), R.id.song_title).size());
        Start.settle();
        assertEquals(Arrays.asList("Chrome Delta", "Lumen Freeway"), texts(results(search), R.id.song_title));
        // The apostrophe in the typed name must still match, giving that artist's three songs.
        assertEquals(Arrays.asList("Don't Wake the Ferryman", "Grey Gull Reel", "Kelp and Candlewax"), type(search, "O'Neil"));
        // An empty query lists every song again, the same 12 as before any search.
        assertEquals(12, type(search, "").size());

        shadowOf(search).clickMenuItem(android.R.id.home);

        assertTrue(search.isFinishing());
    }

    @Test
    public void tappingAResultPlaysTheResultsFromIt() throws Exception {
        Activity search = openSearch();
        type(search, "O'Neil");

        click(results(search).getChildAt(1));

        // Row 1 is the second result, so the expected id is the second song of the same artist
        // query, with the apostrophe doubled as SQL needs. The queue holds all three results.
        assertEquals(SongLoader.searchSongs(search, "artist = 'Dara O''Neil'").get(1).id, MusicUtils.getCurrentAudioId());
        assertEquals(3, queue().size());
    }
}
