/*
 * Stand-in for the device's media store (the "media" content provider), which does not exist
 * under the test host. It is backed by an in-memory SQLite database, filled by load() from a plain
 * tab-separated library file (see stubs/sample-library.tsv). It answers the queries the app makes
 * for songs, genres, playlists and their members, and deletes playlists.
 */
package com.pelnotra.nusoma.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {

    private static final String AUTHORITY = "media";

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int GENRES = 3;
    private static final int GENRE_MEMBERS = 4;
    private static final int PLAYLISTS = 5;
    private static final int PLAYLIST_ID = 6;
    private static final int PLAYLIST_MEMBERS = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    /** The audio columns, as selected from the audio table aliased "a" in the member views. */
    private static final String AUDIO_COLUMNS = "a.title AS title, a.artist AS artist,"
            + " a.artist_id AS artist_id, a.album AS album, a.album_id AS album_id,"
            + " a.duration AS duration, a.track AS track, a._data AS _data,"
            + " a.date_added AS date_added, a.is_music AS is_music";

    private static final String[] SCHEMA = {
        "CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
                + " track INTEGER, _data TEXT, date_added INTEGER, is_music INTEGER)",
        "CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)",
        "CREATE TABLE genre_map (_id INTEGER PRIMARY KEY, audio_id INTEGER,"
                + " genre_id INTEGER)",
        "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)",
        "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, audio_id INTEGER,"
                + " playlist_id INTEGER, play_order INTEGER)",
        "CREATE VIEW genre_members AS SELECT m._id AS _id, " + AUDIO_COLUMNS
                + ", m.audio_id AS audio_id, m.genre_id AS genre_id"
                + " FROM genre_map m JOIN audio a ON a._id = m.audio_id",
        "CREATE VIEW playlist_members AS SELECT m._id AS _id, " + AUDIO_COLUMNS
                + ", m.audio_id AS audio_id, m.playlist_id AS playlist_id,"
                + " m.play_order AS play_order"
                + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id",
    };

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    /**
     * Fills the tables from a library file (UTF-8, tab-separated; '#' lines and blank lines are
     * skipped), replacing anything loaded before:
     * <pre>
     * song     title artist album genre track duration_ms path date_added
     * playlist name  comma-separated 1-based numbers of song lines, in play order
     * </pre>
     */
    public void load(File library) throws IOException {
        Map<String, Integer> artistIds = new HashMap<>();
        Map<String, Integer> albumIds = new HashMap<>();
        Map<String, Integer> genreIds = new HashMap<>();
        int songs = 0;
        int playlists = 0;
        db.beginTransaction();
        try (BufferedReader in = Files.newBufferedReader(library.toPath(), StandardCharsets.UTF_8)) {
            for (String table : new String[] {"audio", "genres", "genre_map", "playlists",
                    "playlist_map"}) {
                db.delete(table, null, null);
            }
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null) {
                lineNo++;
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                try {
                    if (f[0].equals("song") && f.length == 9) {
                        long id = ++songs;
                        int artistId = idFor(artistIds, f[2]);
                        int albumId = idFor(albumIds, f[3]);
                        if (!genreIds.containsKey(f[4])) {
                            db.execSQL("INSERT INTO genres (_id, name) VALUES (?, ?)",
                                    new Object[] {idFor(genreIds, f[4]), f[4]});
                        }
                        db.execSQL("INSERT INTO audio (_id, title, artist, artist_id, album,"
                                + " album_id, duration, track, _data, date_added, is_music)"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1)",
                                new Object[] {id, f[1], f[2], artistId, f[3], albumId,
                                        Long.parseLong(f[6].trim()), Long.parseLong(f[5].trim()),
                                        f[7], Long.parseLong(f[8].trim())});
                        db.execSQL("INSERT INTO genre_map (audio_id, genre_id) VALUES (?, ?)",
                                new Object[] {id, genreIds.get(f[4])});
                    } else if (f[0].equals("playlist") && f.length == 3) {
                        long id = ++playlists;
                        db.execSQL("INSERT INTO playlists (_id, name) VALUES (?, ?)",
                                new Object[] {id, f[1]});
                        int order = 0;
                        for (String number : f[2].split(",")) {
                            if (number.trim().isEmpty()) {
                                continue;
                            }
                            db.execSQL("INSERT INTO playlist_map (audio_id, playlist_id,"
                                    + " play_order) VALUES (?, ?, ?)",
                                    new Object[] {Long.parseLong(number.trim()), id, order++});
                        }
                    } else {
                        throw new IOException(library + ":" + lineNo
                                + ": not a song or playlist line");
                    }
                } catch (NumberFormatException e) {
                    throw new IOException(library + ":" + lineNo + ": bad number", e);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The id of name in ids, giving it the next id (1..) if it is new. */
    private static int idFor(Map<String, Integer> ids, String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table;
        String idColumn = null;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                table = "audio";
                break;
            case AUDIO_ID:
                table = "audio";
                idColumn = "_id";
                break;
            case GENRES:
                table = "genres";
                break;
            case GENRE_MEMBERS:
                table = "genre_members";
                idColumn = "genre_id";
                break;
            case PLAYLISTS:
                table = "playlists";
                break;
            case PLAYLIST_MEMBERS:
                table = "playlist_members";
                idColumn = "playlist_id";
                break;
            // A query for a single playlist (PLAYLIST_ID) falls here and throws, whereas the
            // platform media provider answers it.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (idColumn != null) {
            String id = idColumn.equals("_id") ? uri.getLastPathSegment()
                    : uri.getPathSegments().get(3);
            selection = withId(idColumn, selection);
            selectionArgs = withArg(id, selectionArgs);
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                if (selection == null || selection.trim().isEmpty()) {
                    selection = "1";
                }
                break;
            case PLAYLIST_ID:
                selection = withId("_id", selection);
                selectionArgs = withArg(uri.getLastPathSegment(), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete " + uri);
        }
        int count;
        db.beginTransaction();
        try {
            db.delete("playlist_map",
                    "playlist_id IN (SELECT _id FROM playlists WHERE " + selection + ")",
                    selectionArgs);
            count = db.delete("playlists", selection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** "(column = ?)", ANDed with the caller's selection in parentheses if there is one. */
    private static String withId(String column, String selection) {
        String idClause = "(" + column + " = ?)";
        return selection == null || selection.trim().isEmpty()
                ? idClause : idClause + " AND (" + selection + ")";
    }

    /** id followed by the caller's selection args. */
    private static String[] withArg(String id, String[] selectionArgs) {
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = id;
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, whereas the platform media provider reports a MIME type for
        // the audio and playlist URIs it serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert throws in this stub, whereas the platform media provider accepts new
        // playlists and playlist members through insert.
        throw new UnsupportedOperationException("insert is not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws in this stub, whereas the platform media provider lets callers
        // update rows such as a playlist's name.
        throw new UnsupportedOperationException("update is not supported");
    }
}
