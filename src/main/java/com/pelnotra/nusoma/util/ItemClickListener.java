package com.pelnotra.nusoma.util;

import android.view.View;

/**
 * Told of a tap on a list row, with the tapped view and its position.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);
}
