/*
 * Binds the detail activity's view fields to views found under a root view and sends clicks on
 * seven of them to the activity's single onViewClicked method. The constructor looks up each
 * required view by resource id, casts it to the field's type and assigns it to the activity. Each
 * clickable view is also kept in a field of this object, so unbind can still reach it after the
 * activity's fields are nulled. unbind may run once: it clears the activity's view fields, then
 * removes the listeners, and a second call throws.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;

public class WorkStateDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private WorkStateDetailsActivity target;

  /**
   * Held only so unbind can remove listeners; the matching activity fields are already null by the
   * time listeners are removed.
   */
  private View zanView;
  private View commentView;
  private View picView;
  private View deletePicView;
  private View sendView;
  private View moreLikeView;
  private View moreCommentView;

  @UiThread
  public WorkStateDetailsActivity_ViewBinding(WorkStateDetailsActivity target) {
    // Uses the window's decor view as the root so the whole layout is searched; setContentView
    // must already have run, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkStateDetailsActivity_ViewBinding(final WorkStateDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type; the quoted
    // description is used only in that error message.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_work_banner, "field 'ivBanner'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_details_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_work_details_content, "field 'tvContent'", TextView.class);
    target.tvZanCount = Utils.findRequiredViewAsType(source, R.id.tv_work_details_zan_count, "field 'tvZanCount'", TextView.class);
    // Lookup and cast are split for clickable views so the untyped view can be stored and given a
    // listener as well.
    view = Utils.findRequiredView(source, R.id.im_work_details_zan, "field 'ivZan' and method 'onViewClicked'");
    target.ivZan = Utils.castView(view, R.id.im_work_details_zan, "field 'ivZan'", ImageView.class);
    zanView = view;
    // The debouncing listener collapses rapid repeat taps into a single call, so a double tap does
    // not, for example, send a comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method, so onViewClicked must tell the sources apart
        // from the view passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_work_details_comment, "field 'ivComment' and method 'onViewClicked'");
    target.ivComment = Utils.castView(view, R.id.iv_work_details_comment, "field 'ivComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_work_details_comment, "field 'llLike'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_work_state_comment, "field 'llComment'", LinearLayout.class);
    target.tvLikePeople = Utils.findRequiredViewAsType(source, R.id.tv_like_people, "field 'tvLikePeople'", TextView.class);
    target.lvCommentWorkstate = Utils.findRequiredViewAsType(source, R.id.lv_comment_workstate, "field 'lvCommentWorkstate'", ListViewForScrollView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.im_activity_comment_pic, "field 'imPic' and method 'onViewClicked'");
    target.imPic = Utils.castView(view, R.id.im_activity_comment_pic, "field 'imPic'", ImageView.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_pic, "field 'ivDeletePic' and method 'onViewClicked'");
    target.ivDeletePic = Utils.castView(view, R.id.iv_delete_pic, "field 'ivDeletePic'", ImageView.class);
    deletePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_activity_comment_send, "field 'imSend' and method 'onViewClicked'");
    target.imSend = Utils.castView(view, R.id.im_activity_comment_send, "field 'imSend'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLikePeople = Utils.findRequiredViewAsType(source, R.id.iv_like_people, "field 'ivLikePeople'", ImageView.class);
    target.slWork = Utils.findRequiredViewAsType(source, R.id.sl_work, "field 'slWork'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_work_details_more_like, "field 'tvMoreLike' and method 'onViewClicked'");
    target.tvMoreLike = Utils.castView(view, R.id.tv_work_details_more_like, "field 'tvMoreLike'", TextView.class);
    moreLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_details_more_comment, "field 'tvMoreComment' and method 'onViewClicked'");
    target.tvMoreComment = Utils.castView(view, R.id.tv_work_details_more_comment, "field 'tvMoreComment'", TextView.class);
    moreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flLike = Utils.findRequiredViewAsType(source, R.id.fl_zan_container, "field 'flLike'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkStateDetailsActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the object counts as unbound from this point on.
    this.target = null;

    target.ivBanner = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvZanCount = null;
    target.ivZan = null;
    target.ivComment = null;
    target.llLike = null;
    target.llComment = null;
    target.tvLikePeople = null;
    target.lvCommentWorkstate = null;
    target.etContent = null;
    target.imPic = null;
    target.ivDeletePic = null;
    target.imSend = null;
    target.ivLikePeople = null;
    target.slWork = null;
    target.tvMoreLike = null;
    target.tvMoreComment = null;
    target.flLike = null;

    // Setting the listener to null releases the anonymous listener, which holds a reference to the
    // activity, from a view that may outlive it.
    zanView.setOnClickListener(null);
    zanView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    picView.setOnClickListener(null);
    picView = null;
    deletePicView.setOnClickListener(null);
    deletePicView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    moreLikeView.setOnClickListener(null);
    moreLikeView = null;
    moreCommentView.setOnClickListener(null);
    moreCommentView = null;
  }
}
