/*
 * An album as an immutable value: its media-store id, its title and the number of its songs.
 */
package com.pelnotra.nusoma.models;

public class Album implements HomeItem {
    public final long id;
    public final String title;
    public final int songCount;

    public Album(long id, String title, int songCount) {
        this.id = id;
        this.title = title;
        this.songCount = songCount;
    }
}
