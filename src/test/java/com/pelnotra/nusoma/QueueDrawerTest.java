/*
 * Checks the queue drawer's list. It must mirror the row a song was played from, highlight the
 * playing song, play a tapped row, and reorder the queue when a row is dragged by its handle.
 * touch sends raw motion events in the list's own coordinates. highlighted finds the current row
 * by its title colour.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class QueueDrawerTest extends AppScreens {

    /**
     * Titles in list order, used to compare songs with the rows the list shows.
     */
    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    /**
     * Each event uses the current uptime as both down and event time and is recycled once
     * dispatched; x and y are relative to the list.
     */
    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns the child index, not the adapter position, of the first laid-out row whose title has
     * the highlight colour, or -1 if none has it.
     */
    private static int highlighted(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.song_title)).getCurrentTextColor() == Color.parseColor("#E62D43")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theDrawerListsThePlayedRowHighlightingTheCurrentSongAndATapPlaysThatRow() {
        MainActivity activity = launchMain();
        List<Song> songs = SongLoader.getAllSongs(activity);
        click(homeItem(activity, "Songs", 2));

        RecyclerView list = queueList(activity);
        assertEquals(titles(songs), texts(list, R.id.song_title));
        assertEquals(2, highlighted(list));

        // Tapping row 3 and idling 200 ms must switch playback to songs[3]. Idling its full
        // duration then lets it complete and advance, moving the highlight to row 4.
        list.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Start.settle();

        assertEquals(songs.get(3).id, MusicUtils.getCurrentAudioId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(songs.get(3).duration));
        Start.settle();

        assertEquals(4, highlighted(list));
    }

    @Test
    public void draggingTheFirstRowByItsHandleToTheThirdReordersTheListAndTheQueue() {
        MainActivity activity = launchMain();
        List<Song> songs = SongLoader.getAllSongs(activity);
        click(homeItem(activity, "Songs", 1));
        RecyclerView list = queueList(activity);
        View handle = list.getChildAt(0).findViewById(R.id.reorder);
        int[] handleAt = new int[2];
        int[] listAt = new int[2];
        handle.getLocationInWindow(handleAt);
        list.getLocationInWindow(listAt);
        // Subtracting the window positions turns the handle's centre into list coordinates, which
        // dispatchTouchEvent on the list expects.
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        View third = list.getChildAt(2);

        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Move and up land on the vertical middle of the third row, so the dragged first row
        // should end at index 2.
        touch(list, MotionEvent.ACTION_MOVE, x, (third.getTop() + third.getBottom()) / 2f);
        touch(list, MotionEvent.ACTION_UP, x, (third.getTop() + third.getBottom()) / 2f);
        Start.settle();

        List<Long> expected = new ArrayList<>();
        for (Song song : songs) {
            expected.add(song.id);
        }
        // The first id moves to index 2. For ids a, b, c, d, removing a gives b, c, d, and
        // inserting at 2 gives b, c, a, d.
        expected.add(2, expected.remove(0));
        assertEquals(expected, queue());
        assertEquals(titles(SongLoader.getSongsForIds(activity, MusicUtils.getQueue())).subList(0, 4),
                texts(list, R.id.song_title).subList(0, 4));
        // The playing song was songs[1], which the move shifts to index 0. The queue position
        // follows it to 0 while playback continues.
        assertEquals(songs.get(1).id, MusicUtils.getCurrentAudioId());
        assertEquals(0, MusicUtils.getQueuePosition());
        assertTrue(service.player.isPlaying());
    }
}
