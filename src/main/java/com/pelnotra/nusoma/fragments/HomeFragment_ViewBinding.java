package com.pelnotra.nusoma.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

/**
 * Binds the views of HomeFragment by id.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a view with this id or it has another type.
    target.recyclerView = Utils.a(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.titleView = Utils.a(source, R.id.title, "field 'titleView'", TextView.class);
  }
}
