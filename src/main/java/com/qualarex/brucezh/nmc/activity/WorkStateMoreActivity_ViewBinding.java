/*
 * Binds WorkStateMoreActivity's list field to the view with that id under a root view, which by
 * default is the window's decor view, and nulls the field on unbind. Lookup throws if the view is
 * missing or is not a ListView.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class WorkStateMoreActivity_ViewBinding implements Unbinder {
  private WorkStateMoreActivity target;

  @UiThread
  public WorkStateMoreActivity_ViewBinding(WorkStateMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkStateMoreActivity_ViewBinding(WorkStateMoreActivity target, View source) {
    this.target = target;

    target.lvWorkStateMore = Utils.findRequiredViewAsType(source, R.id.lv_work_state_more, "field 'lvWorkStateMore'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkStateMoreActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvWorkStateMore = null;
  }
}
