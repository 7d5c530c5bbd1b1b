package com.pelnotra.nusoma.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

/**
 * Fills ViewPagerFragment's mViewPager and titleView from the inflated layout when
 * ButterKnife.bind runs.
 */
public class ViewPagerFragment_ViewBinding implements Unbinder {
  private ViewPagerFragment target;

  public ViewPagerFragment_ViewBinding(ViewPagerFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.a(source, R.id.vpPager, "field 'mViewPager'", ViewPager.class);
    target.titleView = Utils.a(source, R.id.title, "field 'titleView'", TextView.class);
  }
}
