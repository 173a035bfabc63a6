/*
 * Resets a forgotten password in two server-backed stages. To send a code, sendCode checks the
 * phone field locally and checkPhoneRegistered asks the server whether the number is registered.
 * Only then does sendCodeRequest start a 60-second DownTimer and request the SMS; the timer drives
 * onTick and onFinish, which lock and unlock the send button. To confirm, checkIsNull validates
 * the four fields and verifyCode checks the code on the server; only its success calls forgetPwd,
 * which closes the screen when it succeeds. The loading dialog opened in verifyCode stays up
 * through forgetPwd, and whichever callback ends the chain dismisses it.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.ForgetCallback;
import com.qualarex.brucezh.nmc.server.network.callback.SendCodeCall;
import com.qualarex.brucezh.nmc.server.network.callback.VerifyCodeCall;
import com.qualarex.brucezh.nmc.server.network.callback.VerifyPhoneCall;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.LoginRegisterResponse;
import com.qualarex.brucezh.nmc.server.response.VerifyPhoneRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.regex.RegexUtils;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.timer.DownTimer;
import com.qualarex.brucezh.nmc.widgets.timer.DownTimerListener;

import okhttp3.Call;

/**
 * 忘记密码：手机号（须已注册）→ 短信验证码 → 新密码。The code is checked on the server first and the
 * password is reset only after that succeeds; the member then logs in with the new password.
 */
public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener, DownTimerListener {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private TextView tvSendCode;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        init();
        initView();
    }

    private void init() {
        setTitle(getString(R.string.phone_verify_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone_verify_phone);
        etCode = (EditText) findViewById(R.id.et_phone_verify_code);
        etPwd = (EditText) findViewById(R.id.et_phone_verify_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_phone_verify_pwd_again);
        tvSendCode = (TextView) findViewById(R.id.tv_phone_verify_send_code);
        btnConfirm = (Button) findViewById(R.id.btn_phone_verify_confirm);

        tvSendCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_verify_send_code:
                sendCode();
                break;
            case R.id.btn_phone_verify_confirm:
                checkIsNull();
                break;
        }
    }

    /**
     * An empty field and a malformed number each get their own toast and send no request. Only a
     * number that passes RegexUtils.isMobileNumber goes on.
     */
    private void sendCode() {
        String phoneNum = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum)) {
            if (RegexUtils.isMobileNumber(phoneNum)) {
                checkPhoneRegistered(phoneNum);
            } else {
                ToastUtil.shortToast(mContext, R.string.phone_number_is_invalid);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.phone_number_is_null);
        }
    }

    /**
     * Only a registered number gets a code.
     */
    private void checkPhoneRegistered(final String phoneNum) {
        action.verifyPhone(phoneNum, new VerifyPhoneCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "验证码发送失败！");
            }

            @Override
            public void onResponse(VerifyPhoneRes response, int id) {
                // A null response shows nothing. A false result means the number is unregistered,
                // so no code is sent and the timer does not start.
                if (response != null) {
                    if (response.getResult()) {
                        sendCodeRequest(phoneNum);
                    } else {
                        ToastUtil.shortToast(mContext, "该手机号未注册！");
                    }
                }
            }
        });
    }

    private void sendCodeRequest(String phoneNum) {
        // The countdown starts before the send request's answer arrives, and onError does not stop
        // it, so the button stays locked for 60000 ms whatever the outcome.
        DownTimer timer = new DownTimer();
        timer.setListener(this);
        timer.startDown(60000);
        action.sendCode(phoneNum, new SendCodeCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "验证码发送失败！");
            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                ToastUtil.shortToast(mContext, R.string.send_code_success);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: phone, code, both passwords, then whether
     * they match. For example, "abc" and "abd" pass every check until the last. The phone here is
     * only checked for being non-empty, not against the mobile-number pattern.
     */
    private void checkIsNull() {
        String phoneNum = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Trimming makes a password of only spaces count as empty, and it also strips leading and
        // trailing spaces from the password that is sent.
        String pwd = etPwd.getText().toString().trim();
        String pwdAgain = etPwdAgain.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.shortToast(mContext, R.string.phone_number_is_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.shortToast(mContext, "验证码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.shortToast(mContext, "密码不能为空！");
            return;
        }
        if (!TextUtils.equals(pwd, pwdAgain)) {
            ToastUtil.shortToast(mContext, "两次输入的密码不相同！");
            return;
        }
        verifyCode(phoneNum, code, pwd);
    }

    /**
     * Any error from this request, network failures included, is shown as a wrong code. On success
     * the dialog stays up for forgetPwd to dismiss.
     */
    private void verifyCode(final String phoneNum, String code, final String pwd) {
        LoadDialog.show(mContext);
        action.verifyCode(phoneNum, code, new VerifyCodeCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "验证码错误");
            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                // The password is reset only after the server has accepted the code.
                forgetPwd(phoneNum, pwd);
            }
        });
    }

    private void forgetPwd(String phoneNum, String pwd) {
        action.forgetPwd(phoneNum, pwd, new ForgetCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "密码重置失败！");
            }

            @Override
            public void onResponse(LoginRegisterResponse response, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "密码重置成功，请登录！");
                // Closing the screen returns the member to the previous one to log in with the new
                // password.
                finish();
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
        // Shows whole seconds left; the division truncates, so 59400 ms shows "59s".
        tvSendCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        // Disabled while counting down so that no second code can be requested. onFinish
        // re-enables it and restores the colour and label.
        tvSendCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        tvSendCode.setTextColor(getResources().getColor(R.color.hint_color));
        tvSendCode.setText(R.string.register_get_verify_code);
        tvSendCode.setEnabled(true);
    }
}
