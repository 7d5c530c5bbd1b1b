/*
 * Connects a HomeItemViewHolder to the views inside its row. The constructor finds the section's
 * horizontal list, its title text and its view-all button, and stores each one on the holder.
 * unbind drops the holder reference and then clears those three fields. Each lookup is required,
 * so a row layout that lacks one of these ids fails while the holder is being built.
 */
package com.pelnotra.nusoma.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

public class HomeAdapter$HomeItemViewHolder_ViewBinding implements Unbinder {
    private HomeAdapter.HomeItemViewHolder target;

    public HomeAdapter$HomeItemViewHolder_ViewBinding(HomeAdapter.HomeItemViewHolder target, View source) {
        this.target = target;

        target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_items_recycler, "field 'homeRecyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.btnViewAll = Utils.findRequiredViewAsType(source, R.id.btnViewAll, "field 'btnViewAll'", Button.class);
    }

    public void unbind() {
        HomeAdapter.HomeItemViewHolder target = this.target;
        this.target = null;

        target.homeRecyclerView = null;
        target.tvTitle = null;
        target.btnViewAll = null;
    }
}
