package com.pelnotra.nusoma.fragments;

import android.support.annotation.CallSuper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;
import com.pelnotra.nusoma.widgets.FastScroller;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ItemDetailFragment_ViewBinding implements Unbinder {
    private ItemDetailFragment target;

    public ItemDetailFragment_ViewBinding(ItemDetailFragment this_target, View source) {
        target = this_target;

        this_target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        this_target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
        this_target.item_detail_lyt = Utils.findRequiredViewAsType(source, R.id.item_detail_lyt, "field 'item_detail_lyt'", RelativeLayout.class);
        this_target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
        this_target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        this_target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        // The tv_lastTitle field is bound to the R.id.tv_numSongs view.
        this_target.tv_lastTitle = Utils.findRequiredViewAsType(source, R.id.tv_numSongs, "field 'tv_lastTitle'", TextView.class);
        this_target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.ic_arrow_left, "field 'arrowLeft'", MaterialIconView.class);
        this_target.arrowRight = Utils.findRequiredViewAsType(source, R.id.ic_arrow_right, "field 'arrowRight'", MaterialIconView.class);
        this_target.fourImageLyt = Utils.findRequiredViewAsType(source, R.id.fourImageLyt, "field 'fourImageLyt'", PercentRelativeLayout.class);
        this_target.imgItem1 = Utils.findRequiredViewAsType(source, R.id.imgItem1, "field 'imgItem1'", ImageView.class);
        this_target.imgItem2 = Utils.findRequiredViewAsType(source, R.id.imgItem2, "field 'imgItem2'", ImageView.class);
        this_target.imgItem3 = Utils.findRequiredViewAsType(source, R.id.imgItem3, "field 'imgItem3'", ImageView.class);
        this_target.imgItem4 = Utils.findRequiredViewAsType(source, R.id.imgItem4, "field 'imgItem4'", ImageView.class);
    }

    /**
     * Clears all bound fields so the fragment stops referencing the views. Calling it a second
     * time throws, because target is nulled first.
     */
    @Override
    @CallSuper
    public void unbind() {
        ItemDetailFragment target_of_method = target;
        if (target_of_method == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes every later unbind call fail fast.
        target = null;

        target_of_method.recyclerView = null;
        target_of_method.fastScroller = null;
        target_of_method.item_detail_lyt = null;
        target_of_method.imgItem = null;
        target_of_method.tv_title = null;
        target_of_method.tv_subtitle = null;
        target_of_method.tv_lastTitle = null;
        target_of_method.arrowLeft = null;
        target_of_method.arrowRight = null;
        target_of_method.fourImageLyt = null;
        target_of_method.imgItem1 = null;
        target_of_method.imgItem2 = null;
        target_of_method.imgItem3 = null;
        target_of_method.imgItem4 = null;
    }
}
