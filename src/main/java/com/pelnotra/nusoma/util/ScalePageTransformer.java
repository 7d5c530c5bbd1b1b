package com.pelnotra.nusoma.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that shrinks pages next to the centre one to at least 85% size and fades them,
 * hiding pages more than one page width away.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]

            float MIN_SCALE = 0.85f;
            // Scale drops linearly with distance but is clamped at 0.85, so position 0.5 gives
            // 0.85, not 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Left pages shift right and right pages shift left to pull them toward the
                // centre, e.g. width 1000, height 1600, scale 0.85: 75 - 60 = 15 px.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            // Alpha maps scale 0.85..1.0 to 0.5..1.0, so the clamped side pages are always half
            // transparent.
            view.setAlpha(0.5f + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * 0.5f));

        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
