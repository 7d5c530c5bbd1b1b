/*
 * Connects a HomeInnerItemViewHolder to the views of one tile in a home strip. The constructor
 * finds the main artwork, the title and subtitle texts, the overflow menu icon, the four-image
 * collage container and its four images, and stores each one on the holder. unbind drops the
 * holder reference and then clears every field it set. Every lookup is required, so a tile layout
 * missing any of these ids throws while the holder is being built.
 */
package com.pelnotra.nusoma.adapters;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

public class HomeInnerViewAdapter$HomeInnerItemViewHolder_ViewBinding implements Unbinder {
    private HomeInnerViewAdapter.HomeInnerItemViewHolder target;

    public HomeInnerViewAdapter$HomeInnerItemViewHolder_ViewBinding(HomeInnerViewAdapter.HomeInnerItemViewHolder target, View source) {
        this.target = target;

        target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.tvSubItem, "field 'subTitle'", TextView.class);
        target.popupMenu = Utils.findRequiredViewAsType(source, R.id.popup_menu, "field 'popupMenu'", ImageView.class);
        target.fourImageLyt = Utils.findRequiredViewAsType(source, R.id.fourImageLyt, "field 'fourImageLyt'", PercentRelativeLayout.class);
        target.imgItem1 = Utils.findRequiredViewAsType(source, R.id.imgItem1, "field 'imgItem1'", ImageView.class);
        target.imgItem2 = Utils.findRequiredViewAsType(source, R.id.imgItem2, "field 'imgItem2'", ImageView.class);
        target.imgItem3 = Utils.findRequiredViewAsType(source, R.id.imgItem3, "field 'imgItem3'", ImageView.class);
        target.imgItem4 = Utils.findRequiredViewAsType(source, R.id.imgItem4, "field 'imgItem4'", ImageView.class);
    }

    public void unbind() {
        HomeInnerViewAdapter.HomeInnerItemViewHolder target = this.target;
        // The holder is read into a local so the field can be cleared before the views are
        // released.
        this.target = null;

        target.imgItem = null;
        target.title = null;
        target.subTitle = null;
        target.popupMenu = null;
        target.fourImageLyt = null;
        target.imgItem1 = null;
        target.imgItem2 = null;
        target.imgItem3 = null;
        target.imgItem4 = null;
    }
}
