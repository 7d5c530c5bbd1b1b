/*
 * Keeps a queue of media-store audio ids and a current position, and serves them to bound clients
 * through the binder. Playing a song resets the single MediaPlayer, points it at the song's
 * content URI, prepares it synchronously and starts it. Each successful start is recorded in
 * RecentPlays, and each failure is broadcast with the song's title. When a song completes, play
 * moves on to the next one until the queue ends. Queue edits hold the service's monitor, and every
 * change is announced by a broadcast.
 */
package com.pelnotra.nusoma;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;

import com.pelnotra.nusoma.loaders.RecentPlays;
import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback service behind IStarService: it keeps the queue, plays its songs one after another
 * through a MediaPlayer, records each play for RecentPlays and broadcasts every change.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    static final String META_CHANGED = "com.pelnotra.nusoma.metachanged";
    static final String QUEUE_CHANGED = "com.pelnotra.nusoma.playlistchanged";
    static final String PLAYSTATE_CHANGED = "com.pelnotra.nusoma.playstatechanged";
    static final String TRACK_ERROR = "com.pelnotra.nusoma.trackerror";

    MediaPlayer player;
    private final List<Long> queue = new ArrayList<>();
    /**
     * -1 means no song is current; currentAudioId then answers -1.
     */
    private int position = -1;

    private final IStarService.Stub binder = new IStarService.Stub() {
        @Override
        public void open(long[] list, int position) {
            // Clearing and refilling happen under one lock, so currentAudioId never sees a
            // half-built queue; enqueue's nested lock on the same monitor is reentrant.
            synchronized (MusicService.this) {
                queue.clear();
                enqueue(list);
            }
            // A position outside the new queue starts no song.
            play(position);
        }

        @Override
        public void enqueue(long[] list) {
            synchronized (MusicService.this) {
                for (long id : list) {
                    queue.add(id);
                }
            }
            notifyChange(QUEUE_CHANGED);
        }

        @Override
        public long[] getQueue() {
            synchronized (MusicService.this) {
                // Copying under the lock keeps a concurrent edit from changing the array mid-copy.
                return SongLoader.toArray(queue);
            }
        }

        @Override
        public int getQueuePosition() {
            return position;
        }

        @Override
        public void setQueuePosition(int index) {
            play(index);
        }

        @Override
        public long getAudioId() {
            return currentAudioId();
        }

        @Override
        public void moveQueueItem(int from, int to) {
            synchronized (MusicService.this) {
                // The insert index applies to the list after removal; with [a,b,c,d], from 0 and
                // to 2, removal gives [b,c,d] and the insert gives [b,c,a,d].
                queue.add(to, queue.remove(from));
                // Position keeps following the same song; with position 2 (c), moving 0 to 3
                // shifts c down to index 1, so the second branch decrements.
                if (from == position) {
                    position = to;
                } else if (from < position && to >= position) {
                    position--;
                } else if (from > position && to <= position) {
                    position++;
                }
            }
            notifyChange(QUEUE_CHANGED);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // One player serves the service's whole life; play resets it before each song.
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * Makes the song at index current and plays it from its start.
     */
    private void play(int index) {
        long id;
        // Only the index check and position update hold the lock, so a slow prepare does not block
        // queue calls; an index out of range returns with no broadcast.
        synchronized (this) {
            if (index < 0 || index >= queue.size()) {
                return;
            }
            position = index;
            id = queue.get(index);
        }
        // Sent before loading, so listeners already read the new audio id.
        notifyChange(META_CHANGED);
        try {
            // Reset returns the player to its idle state, which setDataSource requires.
            player.reset();
            player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            player.prepare();
            player.start();
            // A play is recorded only once start has succeeded.
            RecentPlays.addPlay(this, id);
        } catch (Exception e) {
            // Any failure broadcasts TRACK_ERROR, and PLAYSTATE_CHANGED still follows.
            trackError(id);
        }
        notifyChange(PLAYSTATE_CHANGED);
    }

    private void trackError(long id) {
        // An id that is no longer found gives an empty list, so trackname is null.
        List<Song> songs = SongLoader.getSongsForIds(this, new long[]{id});
        Intent intent = new Intent(TRACK_ERROR);
        intent.putExtra("trackname", songs.isEmpty() ? null : songs.get(0).title);
        sendBroadcast(intent);
    }

    private void notifyChange(String action) {
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the last song the position stays put and only the play state is broadcast.
        if (position + 1 < queue.size()) {
            play(position + 1);
        } else {
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        trackError(currentAudioId());
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    private synchronized long currentAudioId() {
        return position >= 0 && position < queue.size() ? queue.get(position) : -1;
    }
}
