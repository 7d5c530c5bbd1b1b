/*
 * Butter Knife binding for MainActivity: the constructor finds four required views by id in source
 * and assigns them to the activity's fields, throwing if one is missing or of the wrong type.
 * unbind nulls those fields.
 */
package com.pelnotra.nusoma.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.panelLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'panelLayout'", SlidingUpPanelLayout.class);
    target.mainLyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mainLyt, "field 'mainLyt'", RelativeLayout.class);
    target.layAd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layad, "field 'layAd'", LinearLayout.class);
  }

  /**
   * The target is cleared before the fields, so a repeat unbind fails the null check and throws
   * instead of running twice.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.panelLayout = null;
    target.mainLyt = null;
    target.layAd = null;
  }
}
