/*
 * A genre as an immutable value: its media-store id, its name and the number of its songs.
 */
package com.pelnotra.nusoma.models;

public class Genre implements HomeItem {
    public final long id;
    public final String name;
    public final int songCount;

    public Genre(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
