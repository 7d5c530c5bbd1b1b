/*
 * Fills the eleven view fields of GridViewAdapter.ItemDetailViewHolder from an item view, and
 * nulls them again in unbind. Each lookup is required and typed, so a missing id or a view of the
 * wrong class throws with the quoted field name in the message. The holder's constructor relies on
 * this to bind every card. unbind clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.pelnotra.nusoma.adapters;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotra.nusoma.pro.R;

public class GridViewAdapter$ItemDetailViewHolder_ViewBinding implements Unbinder {
  private GridViewAdapter.ItemDetailViewHolder target;

  public GridViewAdapter$ItemDetailViewHolder_ViewBinding(GridViewAdapter.ItemDetailViewHolder target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", CardView.class);
    // Field names do not always match ids: imgFrameLyt comes from imgView, and title and subTitle
    // come from tvItem and tvSubItem.
    target.imgFrameLyt = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgFrameLyt'", FrameLayout.class);
    target.imgItem = Utils.findRequiredViewAsType(source, R.id.imgItem, "field 'imgItem'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.tvSubItem, "field 'subTitle'", TextView.class);
    target.popupMenu = Utils.findRequiredViewAsType(source, R.id.popup_menu, "field 'popupMenu'", ImageView.class);
    // The four-image layout and its four image views are bound for every card, whether or not a
    // collage is shown.
    target.fourImageLyt = Utils.findRequiredViewAsType(source, R.id.fourImageLyt, "field 'fourImageLyt'", PercentRelativeLayout.class);
    target.imgItem1 = Utils.findRequiredViewAsType(source, R.id.imgItem1, "field 'imgItem1'", ImageView.class);
    target.imgItem2 = Utils.findRequiredViewAsType(source, R.id.imgItem2, "field 'imgItem2'", ImageView.class);
    target.imgItem3 = Utils.findRequiredViewAsType(source, R.id.imgItem3, "field 'imgItem3'", ImageView.class);
    target.imgItem4 = Utils.findRequiredViewAsType(source, R.id.imgItem4, "field 'imgItem4'", ImageView.class);
  }

  @Override
  public void unbind() {
    GridViewAdapter.ItemDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imgFrameLyt = null;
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
