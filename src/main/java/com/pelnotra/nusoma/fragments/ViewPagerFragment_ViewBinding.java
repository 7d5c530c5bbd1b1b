/*
 * Connects the fragment's mViewPager and titleView fields to views in its inflated layout, and
 * clears them on unbind.
 */
package com.pelnotra.nusoma.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

public class ViewPagerFragment_ViewBinding implements Unbinder {
  private ViewPagerFragment target;

  public ViewPagerFragment_ViewBinding(ViewPagerFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the view is absent or of another type; the quoted field name goes into
    // that message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'mViewPager'", ViewPager.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewPagerFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.titleView = null;
  }
}
