/*
 * Static helpers that forward playback requests to the IStarService held in service. Binding
 * returns a token that pairs the wrapper with its connection, so unbinding uses the same pair.
 * Every forwarding call first checks that service is set. It also catches RemoteException and
 * prints it, then falls back to a neutral answer: nothing done, an empty array, or -1.
 */
package com.pelnotra.nusoma;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.pelnotra.nusoma.loaders.SongLoader;
import com.pelnotra.nusoma.models.Song;
import com.pelnotra.nusoma.util.AppLogger;

import java.util.Collections;
import java.util.List;

/**
 * Binds activities to MusicService and asks it to play. Every call answers a neutral value while
 * no service is connected.
 */
public class MusicUtils {

    /**
     * Null until something assigns it; every helper checks it before use.
     */
    public static IStarService service;

    /**
     * Keeps the wrapper that bound, because unbinding must go through the same context as the
     * bind.
     */
    public static class ServiceToken {
        final ContextWrapper wrapper;
        final ServiceConnection connection;

        ServiceToken(ContextWrapper wrapper, ServiceConnection connection) {
            this.wrapper = wrapper;
            this.connection = connection;
        }
    }

    public static ServiceToken bindToService(Context context, ServiceConnection connection) {
        ContextWrapper wrapper = new ContextWrapper(context);
        // BIND_AUTO_CREATE creates the service if it is not running; a refused bind gives a null
        // token.
        if (wrapper.bindService(new Intent(wrapper, MusicService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(wrapper, connection);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        token.wrapper.unbindService(token.connection);
    }

    /**
     * Makes list the queue and plays it from position.
     */
    public static void playAll(Context context, long[] list, int position, long sourceId,
                               AppLogger.SortOrder sortOrder, boolean forceShuffle) {
        // With no service, or a null or empty list, nothing changes; an out-of-range position
        // replaces the queue but starts no song.
        if (service == null || list == null || list.length == 0) {
            return;
        }
        try {
            service.open(list, position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays every song of the library in a shuffled order.
     */
    public static void shuffleAll(Context context) {
        // The shuffle works on the fresh list that SongLoader builds, so no shared list is
        // reordered.
        List<Song> songs = SongLoader.getAllSongs(context);
        Collections.shuffle(songs);
        // Playing starts at index 0 of the shuffled order.
        playAll(context, SongLoader.getSongIds(songs), 0, -1L, AppLogger.SortOrder.NA, false);
    }

    public static void addToQueue(long[] list) {
        try {
            if (service != null) {
                service.enqueue(list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static long[] getQueue() {
        try {
            if (service != null) {
                return service.getQueue();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // An empty array, never null, so callers can iterate without a check.
        return new long[0];
    }

    public static int getQueuePosition() {
        try {
            if (service != null) {
                return service.getQueuePosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 matches the service's answer for no current song.
        return -1;
    }

    public static void setQueuePosition(int index) {
        try {
            if (service != null) {
                service.setQueuePosition(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static long getCurrentAudioId() {
        try {
            if (service != null) {
                return service.getAudioId();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 matches the service's answer when no song is current.
        return -1;
    }

    public static void moveQueueItem(int from, int to) {
        try {
            if (service != null) {
                service.moveQueueItem(from, to);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
