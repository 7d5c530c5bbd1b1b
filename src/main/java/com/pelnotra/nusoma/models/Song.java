/*
 * Immutable song record that can stand as a HomeItem, carrying the song's own id, the ids linking
 * it to its album and artist, and their names for display.
 */
package com.pelnotra.nusoma.models;

public class Song implements HomeItem {
    public final long id;
    /**
     * Album art is looked up by this id, so songs of one album share their art.
     */
    public final long albumId;
    public final long artistId;
    public final String title;
    public final String artistName;
    public final String albumName;
    /** In milliseconds. */
    public final long duration;

    public Song(long id, long albumId, long artistId, String title, String artistName,
                String albumName, long duration) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
    }
}
