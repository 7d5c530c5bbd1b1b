/*
 * Butter Knife binding for ItemDetailActivity: the constructor looks up six views by id in source
 * and stores each in the matching activity field, and unbind clears them all.
 * findRequiredViewAsType throws if a view is missing or of the wrong type, naming the field in its
 * message.
 */
package com.pelnotra.nusoma.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.slidinguppanel.SlidingUpPanelLayout;

public class ItemDetailActivity_ViewBinding implements Unbinder {
  private ItemDetailActivity target;

  public ItemDetailActivity_ViewBinding(ItemDetailActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.panelLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'panelLayout'", SlidingUpPanelLayout.class);
    target.queueLyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.current_queue_drawer_container, "field 'queueLyt'", RelativeLayout.class);
    target.mainLyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mainLyt, "field 'mainLyt'", RelativeLayout.class);
    target.layAd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layad, "field 'layAd'", LinearLayout.class);
    target.fab_lyt_changer_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fab_lyt_changer, "field 'fab_lyt_changer_btn'", FloatingActionButton.class);
  }

  /**
   * Clears the target first, so a second unbind hits the null check and throws "Bindings already
   * cleared." instead of nulling the fields again. The activity's view fields are null afterwards
   * and must not be used.
   */
  @Override
  public void unbind() {
    ItemDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.panelLayout = null;
    target.queueLyt = null;
    target.mainLyt = null;
    target.layAd = null;
    target.fab_lyt_changer_btn = null;
  }
}
