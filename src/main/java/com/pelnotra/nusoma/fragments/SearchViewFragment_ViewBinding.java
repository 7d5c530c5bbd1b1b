package com.pelnotra.nusoma.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.widgets.FastScroller;

/**
 * Binds the search screen's list, fast scroller and search field. Each id must exist in the
 * inflated layout with the given type.
 */
public class SearchViewFragment_ViewBinding implements Unbinder {
    private SearchViewFragment target;

    public SearchViewFragment_ViewBinding(SearchViewFragment this_target, View source) {
        target = this_target;

        this_target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        this_target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
        this_target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'mSearchEditText'", EditText.class);
    }

    /**
     * Clears the three bound views. A second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        SearchViewFragment target_of_method = target;
        if (target_of_method == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        target_of_method.recyclerView = null;
        target_of_method.fastScroller = null;
        target_of_method.mSearchEditText = null;
    }
}
