package com.pelnotra.nusoma.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of fragments that are created afresh, with their state kept, as the pager needs them, so a
 * new adapter over new items never shows a page built for the old ones.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        // FragmentStatePagerAdapter drops pages far from the current one and keeps only their
        // saved state.
        super(fm);
    }
}
