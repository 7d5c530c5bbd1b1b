package com.pelnotra.nusoma.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served slidinguppanel layout, with the two panel-state calls that the activities make.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only in the EXPANDED state. Anchored, dragging or hidden panels give false.
     */
    public boolean isPanelExpanded() {
        return getPanelState() == PanelState.EXPANDED;
    }

    public void collapsePanel() {
        setPanelState(PanelState.COLLAPSED);
    }
}
