/*
 * Connects SearchActivity's mainLyt and titleView fields to the views with ids mainLyt and title
 * under a source view, and clears them again. Both lookups are required and typed, so a missing or
 * wrongly typed view fails at construction. unbind nulls both fields and can run only once; a
 * second call throws IllegalStateException.
 */
package com.pelnotra.nusoma.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mainLyt = Utils.findRequiredViewAsType(source, R.id.mainLyt, "field 'mainLyt'", RelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLyt = null;
    target.titleView = null;
  }
}
