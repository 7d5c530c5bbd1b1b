package com.pelnotra.nusoma.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that puts the same amount of empty space around every item of a
 * RecyclerView (typically a grid). The offset is read once from a dimension resource, in
 * pixels, and applied to the left, top, right and bottom of each item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public GridSpacingDecoration(Context context, @DimenRes int offsetId) {
        // Read once, in pixels, from the given context's resources.
        offset = context.getResources().getDimensionPixelSize(offsetId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every side gets the offset, so neighbours sit 2 × offset apart and the outer edges get
        // one offset. For example, 8 px gives 16 px between items.
        outRect.set(offset, offset, offset, offset);
    }
}
