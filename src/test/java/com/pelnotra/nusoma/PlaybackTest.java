/*
 * Checks playback started from the UI against Robolectric's MediaPlayer shadow. It covers the
 * queue and current song after a tap, advancing on completion, and the error toast for a song the
 * player refuses. It also covers shuffle from three screens. source builds the data source
 * expected for a song id, so tests compare it with what the shadow recorded.
 */
package com.pelnotra.nusoma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelnotra.nusoma.activity.MainActivity;
import com.pelnotra.nusoma.host.Start;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class PlaybackTest extends AppScreens {

    /**
     * Builds the content URI of a song id in the external audio table, the same form the player's
     * recorded data source is checked against.
     */
    private static DataSource source(long id) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
    }

    @Test
    public void tappingASongInARowPlaysItWithTheRowAsQueueAndCompletionMovesOn() {
        MainActivity activity = launchMain();
        List<Song> songs = SongLoader.getAllSongs(activity);

        click(homeItem(activity, "Songs", 2));

        assertArrayEquals(SongLoader.getSongIds(songs), MusicUtils.getQueue());
        assertEquals(songs.get(2).id, MusicUtils.getCurrentAudioId());
        // The player must have been handed the URI of songs[2] and be playing, with the whole row
        // of songs as the queue.
        assertEquals(source(songs.get(2).id), shadowOf(service.player).getDataSource());
        assertTrue(service.player.isPlaying());

        // Idling the main looper for the song's duration plus 100 ms lets the shadow player reach
        // completion. The service must then be at position 3 playing songs[3].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(songs.get(2).duration + 100));
        Start.settle();

        assertEquals(3, MusicUtils.getQueuePosition());
        assertEquals(source(songs.get(3).id), shadowOf(service.player).getDataSource());
        assertTrue(service.player.isPlaying());
    }

    @Test
    public void aSongTheMediaPlayerRefusesShowsTheTrackErrorWithItsTitleOnceAfterTheAppCameBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = launch(controller);
        // The activity is cycled through pause, stop, restart and resume before the tap, and
        // exactly one toast may appear afterwards.
        controller.pause().stop().restart().resume();
        Start.settle();
        Song song = SongLoader.getAllSongs(activity).get(1);
        // addException makes the shadow player throw when given song 1's data source, so playing
        // it fails with the song's title in the message.
        ShadowMediaPlayer.addException(source(song.id), new IOException("unreadable"));

        click(homeItem(activity, "Songs", 1));

        assertEquals(activity.getString(R.string.error_playing_track, song.title), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shuffleOnTheHomeADetailAndTheSearchScreenQueuesEverySongAndStartsOne() throws Exception {
        MainActivity main = launchMain();
        Activity albums = viewAll(main, "Albums");
        shadowOf(main).clickMenuItem(R.id.action_search);
        long[] all = SongLoader.getSongIds(SongLoader.getAllSongs(main));
        // The ids are sorted because shuffle changes their order; only the set of queued ids must
        // match the whole library.
        Arrays.sort(all);

        // follow(main) is evaluated after the search item was clicked, so the third screen is the
        // one that click started.
        for (Activity activity : Arrays.asList(main, albums, follow(main))) {
            // This call's result is discarded; the call after the click must then return exactly 1
            // for this round.
            songsStarted();
            shadowOf(activity).clickMenuItem(R.id.action_shuffle);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Start.settle();

            long[] queued = MusicUtils.getQueue();
            Arrays.sort(queued);
            assertArrayEquals(all, queued);
            assertEquals(1, songsStarted());
            assertTrue(service.player.isPlaying());
        }
    }
}
