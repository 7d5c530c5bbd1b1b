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

    target.recyclerView = Utils.a(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.titleView = Utils.a(source, R.id.title, "field 'titleView'", TextView.class);
  }
}
