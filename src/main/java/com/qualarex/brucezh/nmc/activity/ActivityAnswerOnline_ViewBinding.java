/*
 * Binds the activity's viewFlipper field to the view with id viewFlipper_answer_online when bound,
 * and clears that field again on unbind.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class ActivityAnswerOnline_ViewBinding implements Unbinder {
  private ActivityAnswerOnline target;

  @UiThread
  public ActivityAnswerOnline_ViewBinding(ActivityAnswerOnline target) {
    // With no view given, the lookup uses the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAnswerOnline_ViewBinding(ActivityAnswerOnline target, View source) {
    this.target = target;

    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper_answer_online, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAnswerOnline target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
  }
}
