/*
 * Checks the play-history lists. Top Played ranks songs by play count, while home's Recently
 * Played orders them by last play and comes first. Recently Added lists the library newest first.
 * Top Played also takes a reload sent before its first load ends, and it changes only once the
 * reload's work has settled.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.util.FolderPrefs;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RecentPlaysTest extends AppScreens {

    /**
     * The list inside whatever fragment the container currently shows, here the Top Played screen.
     */
    private static RecyclerView shownList(MainActivity activity) {
        return activity.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
    }

    private static List<String> shownSongs(MainActivity activity) {
        return texts(shownList(activity), R.id.song_title);
    }

    @Test
    public void playsOrderTopPlayedByCountAndRecentlyPlayedByTime() {
        MainActivity activity = launchMain();
        // Song 0, Brown Noise Loop B, is played twice and song 1, Chrome Delta, once. By count
        // Brown Noise leads, while by time Chrome Delta is newer.
        click(homeItem(activity, "Songs", 0));
        click(homeItem(activity, "Songs", 0));
        click(homeItem(activity, "Songs", 1));

        navigate(activity, R.id.nav_top_played);

        assertEquals("Top Played", text(activity.findViewById(R.id.fragment_container), R.id.title));
        assertEquals(Arrays.asList("Brown Noise Loop B", "Chrome Delta"), shownSongs(activity));

        navigate(activity, R.id.nav_home);

        assertEquals(Arrays.asList("Chrome Delta | 04:08", "Brown Noise Loop B | 05:18"),
                Start.homeSections(activity).get("Recently Played"));
        // Once something has played, Recently Played must be the first home section.
        assertEquals("Recently Played", Start.homeSections(activity).keySet().iterator().next());
    }

    @Test
    public void topPlayedTakesAReloadBeforeItsFirstLoadEndsAndShowsAReloadsSongsOnlyOnceTheyAreIn() throws Exception {
        MainActivity activity = launchMain();
        click(homeItem(activity, "Songs", 0));
        click(homeItem(activity, "Songs", 1));
        Start.holdBackground();

        navigate(activity, R.id.nav_top_played);
        sendReload();
        Start.finishBackground();
        Start.settle();

        // Both songs were played once. The reload sent while the first load was held must still
        // leave the list filled, with Chrome Delta first.
        assertEquals(Arrays.asList("Chrome Delta", "Brown Noise Loop B"), shownSongs(activity));

        // Saving the Quietfield Sound Lab folder excludes Brown Noise Loop B. While the reload's
        // work is held the laid-out list keeps both songs; only settle removes it.
        FolderPrefs.getInstance(activity).saveFolderPaths(new String[]{"/sdcard/Music/Quietfield Sound Lab"});
        Start.holdBackground();
        sendReload();
        Start.finishBackground();
        layOut(shownList(activity));

        assertEquals(Arrays.asList("Chrome Delta", "Brown Noise Loop B"), shownSongs(activity));

        Start.settle();

        assertEquals(Arrays.asList("Chrome Delta"), shownSongs(activity));
    }

    @Test
    public void recentlyAddedListsTheLibraryNewestFirst() {
        MainActivity activity = launchMain();

        // Newest first is the reverse of the order the songs were added, so the first entry
        // matches the first item of the home Recently Added row.
        assertEquals(Arrays.asList("Kelp and Candlewax | 02:56", "Cormorant Mile | 03:07", "Pink Noise Loop A | 05:00",
                "Chrome Delta | 04:08", "Prism Apples | 03:18", "Brown Noise Loop B | 05:18", "Lowtide Lantern | 03:34",
                "Don't Wake the Ferryman | 03:51", "Lumen Freeway | 04:49", "Harbour Bells at Noon | 04:23",
                "Grey Gull Reel | 02:32", "Frostlight Engine | 05:05"), Start.homeSections(activity).get("Recently Added"));
    }
}
