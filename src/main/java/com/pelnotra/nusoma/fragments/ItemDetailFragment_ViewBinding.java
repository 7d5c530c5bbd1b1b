/*
 * Butter Knife binding that fills the view fields of ItemDetailFragment from an inflated layout
 * and clears them again. ButterKnife.bind creates it, and unbind undoes it and may run only once
 * per instance.
 */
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

    /**
     * Each lookup finds the view by id in source and casts it to the field's type. It fails with
     * an exception naming the field if the view is missing or of another type. tv_lastTitle is
     * taken from the tv_numSongs id.
     */
    public ItemDetailFragment_ViewBinding(ItemDetailFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FastScroller.class);
        target.item_detail_lyt = Utils.findRequiredViewAsType(source, R.id.item_detail_lyt, "field 'item_detail_lyt'", RelativeLayout.class);
        target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        target.tv_lastTitle = Utils.findRequiredViewAsType(source, R.id.tv_numSongs, "field 'tv_lastTitle'", TextView.class);
        target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.ic_arrow_left, "field 'arrowLeft'", MaterialIconView.class);
        target.arrowRight = Utils.findRequiredViewAsType(source, R.id.ic_arrow_right, "field 'arrowRight'", MaterialIconView.class);
        target.fourImageLyt = Utils.findRequiredViewAsType(source, R.id.fourImageLyt, "field 'fourImageLyt'", PercentRelativeLayout.class);
        target.imgItem1 = Utils.findRequiredViewAsType(source, R.id.imgItem1, "field 'imgItem1'", ImageView.class);
        target.imgItem2 = Utils.findRequiredViewAsType(source, R.id.imgItem2, "field 'imgItem2'", ImageView.class);
        target.imgItem3 = Utils.findRequiredViewAsType(source, R.id.imgItem3, "field 'imgItem3'", ImageView.class);
        target.imgItem4 = Utils.findRequiredViewAsType(source, R.id.imgItem4, "field 'imgItem4'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemDetailFragment target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // running again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the old view hierarchy.
        target.recyclerView = null;
        target.fastScroller = null;
        target.item_detail_lyt = null;
        target.imgItem = null;
        target.tv_title = null;
        target.tv_subtitle = null;
        target.tv_lastTitle = null;
        target.arrowLeft = null;
        target.arrowRight = null;
        target.fourImageLyt = null;
        target.imgItem1 = null;
        target.imgItem2 = null;
        target.imgItem3 = null;
        target.imgItem4 = null;
    }
}
