/*
 * Binds the five view fields of ActivityScoreDetail by id and clears them again. Each lookup
 * requires the view to exist with the expected type, and the quoted field description names the
 * field in any error it reports. unbind nulls the stored target before clearing the fields, so a
 * second call throws IllegalStateException.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.widgets.view.CircleImageView;

public class ActivityScoreDetail_ViewBinding implements Unbinder {
  private ActivityScoreDetail target;
    @UiThread
  public ActivityScoreDetail_ViewBinding(ActivityScoreDetail target) {
    // The one-argument form searches the activity's window decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

    @UiThread
  public ActivityScoreDetail_ViewBinding(ActivityScoreDetail target, View source) {
    this.target = target;

    target.imlHead          = Utils.findRequiredViewAsType(source, R.id.circle_score_detail_head, "field 'imlHead'", CircleImageView.class);
    target.tvName       = Utils.findRequiredViewAsType(source, R.id.tv_score_detail_name, "field 'tvName'", TextView.class);
    target.tvScore     = Utils.findRequiredViewAsType(source, R.id.tv_score_detail_score, "field 'tvScore'", TextView.class);
    target.tvBelong      = Utils.findRequiredViewAsType(source, R.id.tv_score_detail_belong, "field 'tvBelong'", TextView.class);
    target.lvContent     = Utils.findRequiredViewAsType(source, R.id.lv_score_detail_content, "field 'lvContent'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ActivityScoreDetail target = this.target;
    // Guards against clearing twice; the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.imlHead        = null;
      target.tvName     = null;
      target.tvScore   = null;
      target.tvBelong    = null;
      target.lvContent     = null;
  }
}
