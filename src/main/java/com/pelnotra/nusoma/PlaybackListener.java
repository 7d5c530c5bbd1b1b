package com.pelnotra.nusoma;

/**
 * Playback callbacks that MusicBaseActivity hands on to its listeners. A song or queue change
 * refreshes a listener's queue unless it overrides the callback.
 */
public interface PlaybackListener {

    default void onRefresh() {
    }

    default void onMetaChanged() {
        refreshQueue();
    }

    default void onPlaylistChanged() {
        refreshQueue();
    }

    /**
     * Does nothing by default, so a listener that overrides nothing ignores song and queue
     * changes.
     */
    default void refreshQueue() {
    }

    default void onDrawerOpened() {
    }

    default void onDrawerClosed() {
    }
}
