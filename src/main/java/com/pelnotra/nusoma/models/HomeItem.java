package com.pelnotra.nusoma.models;

import java.io.Serializable;

/**
 * An item that a home section, a grid cell or a detail page shows: an album, artist, genre,
 * playlist or song. Serializable, since the items travel in intent extras and fragment arguments.
 */
public interface HomeItem extends Serializable {
}
