/*
 * Fills the view fields of a WorkStateAdapter.ViewHolder from a row view by resource id, and
 * clears them again on unbind.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class WorkStateAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private WorkStateAdapter.ViewHolder target;

  @UiThread
  public WorkStateAdapter$ViewHolder_ViewBinding(WorkStateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent from the source view or if
    // the view is not of the given class.
    target.ivInfoItemImage = Utils.findRequiredViewAsType(source, R.id.iv_info_item_image, "field 'ivInfoItemImage'", ImageView.class);
    target.tvInfoItemBriefly = Utils.findRequiredViewAsType(source, R.id.tv_info_item_briefly, "field 'tvInfoItemBriefly'", TextView.class);
    target.tvInfoItemTime = Utils.findRequiredViewAsType(source, R.id.tv_info_item_time, "field 'tvInfoItemTime'", TextView.class);
    target.tvInfoItemZan = Utils.findRequiredViewAsType(source, R.id.tv_info_item_zan, "field 'tvInfoItemZan'", TextView.class);
    // The divider is bound as a plain View, so no type check applies to it.
    target.divideItemInfo = Utils.findRequiredView(source, R.id.divide_item_info, "field 'divideItemInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkStateAdapter.ViewHolder target = this.target;
    // A second unbind is refused with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfoItemImage = null;
    target.tvInfoItemBriefly = null;
    target.tvInfoItemTime = null;
    target.tvInfoItemZan = null;
    target.divideItemInfo = null;
  }
}
