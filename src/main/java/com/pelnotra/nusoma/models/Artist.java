/*
 * An artist as an immutable value: its id, its name and the number of its distinct albums.
 */
package com.pelnotra.nusoma.models;

public class Artist implements HomeItem {
    public final long id;
    public final String name;
    public final int albumCount;

    public Artist(long id, String name, int albumCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
    }
}
