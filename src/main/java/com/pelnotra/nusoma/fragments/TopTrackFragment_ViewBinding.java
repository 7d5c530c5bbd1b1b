/*
 * Connects the fragment's recyclerView and titleView fields to views in its inflated layout, and
 * clears them again on unbind.
 */
package com.pelnotra.nusoma.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

public class TopTrackFragment_ViewBinding implements Unbinder {
  private TopTrackFragment target;

  public TopTrackFragment_ViewBinding(TopTrackFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the view is absent or of another type; the quoted field name goes into
    // that message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    TopTrackFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleView = null;
  }
}
