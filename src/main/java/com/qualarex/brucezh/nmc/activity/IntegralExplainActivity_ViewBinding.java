/*
 * Connects IntegralExplainActivity's seven @BindView fields to their views and clears them again.
 * The constructor looks up each id in the given root view and stores the typed view in the
 * target's field. unbind sets the same fields to null and may run only once.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class IntegralExplainActivity_ViewBinding implements Unbinder {
  private IntegralExplainActivity target;

  @UiThread
  public IntegralExplainActivity_ViewBinding(IntegralExplainActivity target) {
    // Without an explicit root, the activity window's decor view is searched, which holds the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralExplainActivity_ViewBinding(IntegralExplainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is not found or the
    // view is not of the given class.
    target.tvIntegralExplain = Utils.findRequiredViewAsType(source, R.id.tv_integral_explain, "field 'tvIntegralExplain'", TextView.class);
    target.tvPartyPayContent = Utils.findRequiredViewAsType(source, R.id.tv_party_pay_content, "field 'tvPartyPayContent'", TextView.class);
    target.llPartyPay = Utils.findRequiredViewAsType(source, R.id.ll_party_pay, "field 'llPartyPay'", LinearLayout.class);
    target.tvPhoneClassContent = Utils.findRequiredViewAsType(source, R.id.tv_phone_class_content, "field 'tvPhoneClassContent'", TextView.class);
    target.llPhoneClass = Utils.findRequiredViewAsType(source, R.id.ll_phone_class, "field 'llPhoneClass'", LinearLayout.class);
    target.tvPhonePrivateContent = Utils.findRequiredViewAsType(source, R.id.tv_phone_private_content, "field 'tvPhonePrivateContent'", TextView.class);
    target.llPhonePrivate = Utils.findRequiredViewAsType(source, R.id.ll_phone_private, "field 'llPhonePrivate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralExplainActivity target = this.target;
    // A second unbind throws, because the first one set target to null. Afterwards the activity's
    // view fields are null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegralExplain = null;
    target.tvPartyPayContent = null;
    target.llPartyPay = null;
    target.tvPhoneClassContent = null;
    target.llPhoneClass = null;
    target.tvPhonePrivateContent = null;
    target.llPhonePrivate = null;
  }
}
