/*
 * Connects the four views of one score-detail row to the fields of
 * ActivityScoreDetailAdapter.ViewHolder, and later releases them. The constructor looks up each
 * view by id in the inflated row. unbind clears the same fields and the stored target, so it can
 * succeed only once per binding.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class ActivityScoreDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityScoreDetailAdapter.ViewHolder target;

  @UiThread
  public ActivityScoreDetailAdapter$ViewHolder_ViewBinding(ActivityScoreDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the row layout and names the field in the
    // message; the typed variants also check the view's class.
    target.ivIntegralPic = Utils.findRequiredView(source, R.id.iv_integral_pic, "field 'ivIntegralPic'");
    target.tvAttendScoreItemTimes = Utils.findRequiredViewAsType(source, R.id.tv_attend_score_item_times, "field 'tvAttendScoreItemTimes'", TextView.class);
    target.tvAttendScoreItemMonth = Utils.findRequiredViewAsType(source, R.id.tv_attend_score_item_month, "field 'tvAttendScoreItemMonth'", TextView.class);
    target.tvAttendScoreItemTotal = Utils.findRequiredViewAsType(source, R.id.tv_attend_score_item_total, "field 'tvAttendScoreItemTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityScoreDetailAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIntegralPic = null;
    target.tvAttendScoreItemTimes = null;
    target.tvAttendScoreItemMonth = null;
    target.tvAttendScoreItemTotal = null;
  }
}
