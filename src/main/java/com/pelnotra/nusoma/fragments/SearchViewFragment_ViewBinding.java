/*
 * Butter Knife binding for SearchViewFragment: the constructor fills its list, scroller and
 * search-field fields from the layout and fails on a missing or mistyped view, and unbind nulls
 * the fields once.
 */
package com.pelnotra.nusoma.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.widgets.FastScroller;

public class SearchViewFragment_ViewBinding implements Unbinder {
    private SearchViewFragment target;

    public SearchViewFragment_ViewBinding(SearchViewFragment target, View source) {
        this.target = target;

        // Each view is looked up by id in source and cast to the field's type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'mSearchEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchViewFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than repeat.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.fastScroller = null;
        target.mSearchEditText = null;
    }
}
