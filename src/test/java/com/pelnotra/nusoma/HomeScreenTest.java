/*
 * Checks the home screen's sections after the library loads: their order, each item's label with
 * its count or length, and that the dialog is gone. The second test holds the first load back and
 * sends a reload while it is pending. It then checks that home still ends up with all six
 * sections.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.host.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomeScreenTest extends AppScreens {

    @Test
    public void homeShowsEachNonEmptySectionInItsOrderWithItsItems() {
        MainActivity activity = launchMain();

        // Keys come back in display order, which the first assertion relies on. Recently Played is
        // absent before anything has played.
        Map<String, List<String>> sections = Start.homeSections(activity);

        assertEquals(Arrays.asList("Recently Added", "Albums", "Artists", "Songs", "Playlists", "Genres"),
                new ArrayList<>(sections.keySet()));
        assertEquals(Arrays.asList("Glass Orchard | 2 Songs", "Neon Tributaries | 2 Songs", "Noise for Focus | 2 Songs",
                "Salt on the Sill | 3 Songs", "Tidewater Hymns | 3 Songs"), sections.get("Albums"));
        assertEquals(Arrays.asList("Dara O'Neil | 1 Album", "Marrow Lanterns | 2 Albums",
                "Quietfield Sound Lab | 1 Album", "Vecto Halcyon | 1 Album"), sections.get("Artists"));
        assertEquals(Arrays.asList("Late Night | 4 Songs", "Road Trip | 3 Songs"), sections.get("Playlists"));
        assertEquals(Arrays.asList("Ambient | 2 Songs", "Electronic | 4 Songs", "Folk | 6 Songs"), sections.get("Genres"));
        assertEquals(12, sections.get("Songs").size());
        assertEquals("Brown Noise Loop B | 05:18", sections.get("Songs").get(0));
        assertEquals("Kelp and Candlewax | 02:56", sections.get("Recently Added").get(0));
        // The latest dialog must be a MaterialDialog that is already dismissed once loading has
        // settled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReloadThatComesBeforeTheFirstLoadEndsStillFillsHome() throws Exception {
        // Background work is held so the reload arrives before the first load can finish;
        // releasing and settling then lets all pending work complete.
        Start.holdBackground();
        MainActivity activity = launchMain();

        sendReload();
        Start.finishBackground();
        Start.settle();

        assertEquals(6, Start.homeSections(activity).size());
    }
}
