/*
 * Wires eight clickable views of the subject-info screen to the activity's single
 * onViewClicked(View) handler, which must tell them apart by the view it receives. None of the
 * views is assigned to an activity field; each is kept here only so unbind can detach its
 * listener. The listeners are Butter Knife's debouncing kind, which ignore further clicks until
 * the main thread re-enables them, so a quick double tap runs the handler once.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class ActivitySubjectInfo_ViewBinding implements Unbinder {
  private ActivitySubjectInfo target;

  /**
   * Each of these eight fields holds one bound view from construction until unbind, and they are
   * used only to remove the listeners again.
   */
  private View zanView;
  private View sendView;
  private View picView;
  private View playerView;
  private View startView;
  private View largeView;
  private View moreLikeView;
  private View moreCommentView;

  @UiThread
  public ActivitySubjectInfo_ViewBinding(ActivitySubjectInfo target) {
    // Uses the decor view as the search root, so every id below must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySubjectInfo_ViewBinding(final ActivitySubjectInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the method in its message,
    // so a layout without any one of these eight views fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.im_subject_info_zan, "method 'onViewClicked'");
    zanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so the activity's handler sees which of the eight was
        // tapped; the same forwarding repeats for every view below.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_subject_comment_send, "method 'onViewClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_subject_comment_pic, "method 'onViewClicked'");
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player, "method 'onViewClicked'");
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "method 'onViewClicked'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_large, "method 'onViewClicked'");
    largeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_details_more_like, "method 'onViewClicked'");
    moreLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_details_more_comment, "method 'onViewClicked'");
    moreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySubjectInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so an unbind that fails partway still cannot be repeated
    // and throws on a second call.
    this.target = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable after unbind.
    zanView.setOnClickListener(null);
    zanView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    picView.setOnClickListener(null);
    picView = null;
    playerView.setOnClickListener(null);
    playerView = null;
    startView.setOnClickListener(null);
    startView = null;
    largeView.setOnClickListener(null);
    largeView = null;
    moreLikeView.setOnClickListener(null);
    moreLikeView = null;
    moreCommentView.setOnClickListener(null);
    moreCommentView = null;
  }
}
