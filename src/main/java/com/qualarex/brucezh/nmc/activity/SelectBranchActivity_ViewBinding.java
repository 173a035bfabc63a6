/*
 * Performs the view lookups and click wiring that ButterKnife.bind(this) in SelectBranchActivity
 * relies on. The constructor resolves the three annotated views and attaches a click listener that
 * calls onViewClicked. unbind reverses this once, clearing the target's view fields and the stored
 * click view.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class SelectBranchActivity_ViewBinding implements Unbinder {
  private SelectBranchActivity target;

  private View searchView;

  @UiThread
  public SelectBranchActivity_ViewBinding(SelectBranchActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole hierarchy set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectBranchActivity_ViewBinding(final SelectBranchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_select_branch_search, "field 'etSearch'", EditText.class);
    // The search text view is both a field and a click source; findRequiredView throws with this
    // description if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_select_branch_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_select_branch_search, "field 'tvSearch'", TextView.class);
    // Kept so unbind can detach the click listener later.
    searchView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.lvBranch = Utils.findRequiredViewAsType(source, R.id.lv_select_branch, "field 'lvBranch'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBranchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.lvBranch = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
