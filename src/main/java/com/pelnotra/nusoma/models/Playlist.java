/*
 * Immutable playlist record that can stand as a HomeItem: its id, name and song count.
 */
package com.pelnotra.nusoma.models;

public class Playlist implements HomeItem {
    public final long id;
    public final String name;
    public final int songCount;

    public Playlist(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
