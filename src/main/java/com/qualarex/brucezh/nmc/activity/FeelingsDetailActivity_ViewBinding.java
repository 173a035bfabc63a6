/*
 * Assigns seven view fields of the feelings detail screen by id and routes clicks on the play view
 * to the activity's no-argument onViewClicked. The play view is both a field and a click source,
 * so it is also kept in playView for unbind to detach its listener. unbind nulls every assigned
 * field and may run only once.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class FeelingsDetailActivity_ViewBinding implements Unbinder {
  private FeelingsDetailActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's own reference is the tvAudioPlay
   * field.
   */
  private View playView;

  @UiThread
  public FeelingsDetailActivity_ViewBinding(FeelingsDetailActivity target) {
    // Searches the whole decor view, so all seven ids must be in the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeelingsDetailActivity_ViewBinding(final FeelingsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_feelings_detail_title, "field 'tvTitle'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_feelings_all, "field 'llAll'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_feelings_detail_content, "field 'tvContent'", TextView.class);
    target.llAudioTime = Utils.findRequiredViewAsType(source, R.id.ll_feelings_detail_audio_time, "field 'llAudioTime'", LinearLayout.class);
    // One lookup serves both the field and the listener; castView then checks that the found view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_feelings_detail_play, "field 'tvAudioPlay' and method 'onViewClicked'");
    target.tvAudioPlay = Utils.castView(view, R.id.tv_feelings_detail_play, "field 'tvAudioPlay'", TextView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument, since only this one view is wired to it.
        target.onViewClicked();
      }
    });
    target.tvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_feelings_detail_length, "field 'tvAudioDuration'", TextView.class);
    target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tv_feelings_create_date, "field 'tvCreateDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeelingsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of running again.
    this.target = null;

    target.tvTitle = null;
    target.llAll = null;
    target.tvContent = null;
    target.llAudioTime = null;
    target.tvAudioPlay = null;
    target.tvAudioDuration = null;
    target.tvCreateDate = null;

    // Detaching the listener drops its reference to the activity held by the view.
    playView.setOnClickListener(null);
    playView = null;
  }
}
