/*
 * Binds the six views of a comment row into the fields of CommentMsgAdapter.ViewHolder, and later
 * clears them. The constructor looks up each view by id in the source view and casts it;
 * ButterKnife fails if a required view is absent. unbind drops those references and may run only
 * once.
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
import com.qualarex.brucezh.nmc.widgets.view.CircleImageView;

public class CommentMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentMsgAdapter.ViewHolder target;

  @UiThread
  public CommentMsgAdapter$ViewHolder_ViewBinding(CommentMsgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the error that ButterKnife raises when the id is
    // missing or the view has another type.
    target.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_comment_icon, "field 'civIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_item_time, "field 'tvTime'", TextView.class);
    target.tvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_comment_item_community, "field 'tvCommunity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentMsgAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civIcon = null;
    target.tvUserName = null;
    target.tvMsg = null;
    target.ivPhoto = null;
    target.tvTime = null;
    target.tvCommunity = null;
  }
}
