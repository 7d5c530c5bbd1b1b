/*
 * Drives screens reached from the home screen under Robolectric and checks what they show. Each
 * test launches the main activity and opens an album grid, a genre or playlist page, or the songs
 * page. It then reads the pager's current page and that page's song titles through the helpers at
 * the top. The album test goes from the grid to an album page and back with the layout toggle. The
 * songs test also scrolls with the fast scroller and plays a tapped row.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.fragments.GridViewFragment;
import com.pelnotra.nusoma.fragments.ItemDetailFragment;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

public class DetailScreensTest extends AppScreens {

    /**
     * Returns whatever fragment currently fills the shared container, so after the layout toggle
     * it tells the grid apart from the detail view.
     */
    private static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The view of the pager's current page. */
    private static View page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.vpPager);
        // The page's fragment is reached by asking the adapter to instantiate the current
        // position; the cast means every page must be a Fragment.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static List<String> pageSongs(Activity activity) {
        return texts((RecyclerView) page(activity).findViewById(R.id.recyclerview), R.id.song_title);
    }

    /**
     * The second grid card is Neon Tributaries. Its header total of 08:57 is its two songs summed:
     * Chrome Delta at 04:08 plus Lumen Freeway at 04:49.
     */
    @Test
    public void viewAllOpensTheAlbumGridAndATapOpensThatAlbumsPageThenTheToggleGoesBack() throws Exception {
        MainActivity main = launchMain();
        Activity detail = viewAll(main, "Albums");

        RecyclerView grid = detail.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("Glass Orchard", "Neon Tributaries", "Noise for Focus", "Salt on the Sill",
                "Tidewater Hymns"), texts(grid, R.id.tvItem));

        click(grid.getChildAt(1));

        View page = page(detail);
        assertEquals("Neon Tributaries", text(page, R.id.tv_title));
        assertEquals("2 Songs", text(page, R.id.tv_subtitle));
        assertEquals("08:57", text(page, R.id.tv_numSongs));
        assertEquals(Arrays.asList("Chrome Delta", "Lumen Freeway"), pageSongs(detail));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ic_arrow_left).getVisibility());

        // The toggle must bring the grid back and also remove the detail fragment, so no
        // ItemDetailFragment may remain anywhere in the manager.
        click(detail.findViewById(R.id.fab_lyt_changer));

        assertTrue(shown(detail) instanceof GridViewFragment);
        for (Fragment fragment : ((AppCompatActivity) detail).getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof ItemDetailFragment);
        }
    }

    @Test
    public void aGenresAndAPlaylistsPagesListTheirOwnSongs() throws Exception {
        MainActivity main = launchMain();
        // Item 1 of each row is Electronic for Genres and Road Trip for Playlists; each page must
        // list only that item's own songs.
        click(homeItem(main, "Genres", 1));
        Activity genre = follow(main);

        assertEquals("Electronic", text(page(genre), R.id.tv_title));
        assertEquals(Arrays.asList("Chrome Delta", "Frostlight Engine", "Lumen Freeway", "Prism Apples"), pageSongs(genre));

        click(homeItem(main, "Playlists", 1));
        Activity playlist = follow(main);

        assertEquals("Road Trip", text(page(playlist), R.id.tv_title));
        assertEquals(Arrays.asList("Chrome Delta", "Lowtide Lantern", "Don't Wake the Ferryman"), pageSongs(playlist));
    }

    /**
     * The w1600dp-h700dp qualifier gives a screen too short to show all 12 rows, which the first
     * visibility check confirms before the scroller is touched.
     */
    @Test
    @Config(qualifiers = "w1600dp-h700dp")
    public void songsOpenAsOnePageListingAllSongsWhichTheFastScrollerScrollsAndATapPlaysTheTappedSong() throws Exception {
        MainActivity main = launchMain();
        Activity detail = viewAll(main, "Songs");
        List<Song> songs = SongLoader.getAllSongs(main);

        // A single page and a hidden layout toggle mark the songs screen as one plain list rather
        // than a grid of items.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vpPager)).getAdapter().getCount());
        assertEquals("Songs", text(page(detail), R.id.tv_title));
        assertEquals(View.GONE, detail.findViewById(R.id.fab_lyt_changer).getVisibility());
        RecyclerView list = page(detail).findViewById(R.id.recyclerview);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(songs.get(0).title, pageSongs(detail).get(0));

        View scroller = page(detail).findViewById(R.id.fastscroller);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < 11);
        // One ACTION_DOWN a pixel above the scroller's bottom edge jumps the list to its end. The
        // last visible position goes from below 11 to 11, the twelfth row.
        MotionEvent bottom = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, scroller.getHeight() - 1, 0);
        scroller.dispatchTouchEvent(bottom);
        Start.settle();
        assertEquals(11, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

        // Tapping position 10 plays songs[10] with all 12 songs queued, so a tap plays the whole
        // list starting from the tapped row.
        click(list.findViewHolderForAdapterPosition(10).itemView);

        assertEquals(songs.get(10).id, MusicUtils.getCurrentAudioId());
        assertEquals(12, queue().size());
    }
}
