package com.pelnotra.nusoma.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plays that MusicService records: how often and when each song was played. Creating a
 * RecentPlays opens the store and chooses the order in which getRecentItems gives the song ids.
 */
public class RecentPlays {

    public enum RecentMode {
        /** Most played first. */
        TopTracks,
        /** Last played first. */
        RecentSongs
    }

    private static Store store;
    /**
     * Static and shared by all instances, so the mode set by the last constructor applies
     * everywhere.
     */
    private static RecentMode mode = RecentMode.RecentSongs;

    public RecentPlays(Context context, RecentMode mode) {
        RecentPlays.mode = mode;
        open(context);
    }

    private static synchronized Store open(Context context) {
        Context application = context.getApplicationContext();
        // The store is reopened for a different application context, and the old one is closed
        // first.
        if (store == null || store.context != application) {
            if (store != null) {
                store.close();
            }
            store = new Store(application);
        }
        return store;
    }

    /**
     * A cursor over the played songs' ids, in the order of the mode last chosen.
     */
    public static Cursor getRecentItems() {
        // In TopTracks mode, songs with equal play counts come most recently played first.
        String order = mode == RecentMode.TopTracks ? "play_count DESC, last_played DESC" : "last_played DESC";
        // The store must already be open, through a constructor or addPlay. The caller owns the
        // cursor and must close it.
        return store.getReadableDatabase().query("plays", new String[]{"song_id"}, null, null, null, null, order);
    }

    /**
     * Records that the song started playing now.
     */
    public static void addPlay(Context context, long songId) {
        SQLiteDatabase db = open(context).getWritableDatabase();
        String[] id = {String.valueOf(songId)};
        // song_id is the primary key, so this adds a row only on a song's first play. The update
        // then counts that play as 1, the next as 2.
        db.execSQL("INSERT OR IGNORE INTO plays (song_id, play_count, last_played) VALUES (?, 0, 0)", id);
        db.execSQL("UPDATE plays SET play_count = play_count + 1, last_played = ? WHERE song_id = ?",
                new Object[]{System.currentTimeMillis(), songId});
    }

    private static class Store extends SQLiteOpenHelper {
        final Context context;

        Store(Context context) {
            super(context, "recent_plays.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE plays (song_id INTEGER PRIMARY KEY, play_count INTEGER NOT NULL, "
                    + "last_played INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
