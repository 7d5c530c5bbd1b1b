package com.pelnotra.nusoma.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

/**
 * Binds the views of GridViewFragment by id.
 */
public class GridViewFragment_ViewBinding implements Unbinder {
    private GridViewFragment target;

    public GridViewFragment_ViewBinding(GridViewFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or it is not the given type.
        target.recyclerView = Utils.a(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.titleView = Utils.a(source, R.id.title, "field 'titleView'", TextView.class);
    }
}
