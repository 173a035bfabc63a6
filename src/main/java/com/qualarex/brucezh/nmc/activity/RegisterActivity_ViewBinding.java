/*
 * Binds RegisterActivity's views and click handlers in ButterKnife's view-binding form. The
 * constructor looks up each view in source and assigns the target's fields. Clicks on seven views
 * go through a DebouncingOnClickListener to target.onViewClicked. The binding keeps its own
 * reference to each clicked view so that unbind can detach the listeners and null every field it
 * set, after which it cannot be used again.
 */
package com.qualarex.brucezh.nmc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualarex.brucezh.nmc.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as spent.
   */
  private RegisterActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these views. The EditText fields need
   * no such reference because no listener is put on them.
   */
  private View sexView;
  private View branchView;
  private View sendCodeView;
  private View birthdayView;
  private View timeView;
  private View confirmView;
  private View agreeView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout. This requires the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and it puts the quoted description in the message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_register_name, "field 'etName'", EditText.class);
    // A view that is both a field and a click target is found once as a View and then cast, so the
    // field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.tv_register_show_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_register_show_sex, "field 'tvSex'", TextView.class);
    sexView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's frame has
    // passed, so a double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_show_branch, "field 'tvBranch' and method 'onViewClicked'");
    target.tvBranch = Utils.castView(view, R.id.tv_register_show_branch, "field 'tvBranch'", TextView.class);
    branchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_get_verify_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_register_get_verify_code, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_register_id, "field 'etIdCard'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etPwd'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_register_pwd_again, "field 'etPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_show_birthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tv_register_show_birthday, "field 'tvBirthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_show_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_register_show_time, "field 'tvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button is only a click target; no field of the target is set for it.
    view = Utils.findRequiredView(source, R.id.btn_register_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_agree, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register_agree, "field 'tvRegister'", TextView.class);
    agreeView = view;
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
    RegisterActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds its views after unbind.
    target.etPhone = null;
    target.etName = null;
    target.tvSex = null;
    target.tvBranch = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.etIdCard = null;
    target.etPwd = null;
    target.etPwdAgain = null;
    target.tvBirthday = null;
    target.tvTime = null;
    target.tvRegister = null;

    // Each listener captures the target, so removing them lets the activity be released even if
    // one of these views outlives it.
    sexView.setOnClickListener(null);
    sexView = null;
    branchView.setOnClickListener(null);
    branchView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
