/*
 * Registers a new account. Sending a code checks the phone format, asks the server whether the
 * number is already registered, and only for a new number starts a 60-second countdown on the send
 * label and requests the code. Sex, birthday and join time come back from PickerViewUtil through
 * onPicked, and the branch comes from SelectBranchActivity through onActivityResult. Confirming
 * validates the fields in checkIsNull, has the server verify the code, then calls register with
 * the device MAC address. On success it returns the phone, password and name to the caller and
 * finishes.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.RegisterCall;
import com.qualarex.brucezh.nmc.server.network.callback.SendCodeCall;
import com.qualarex.brucezh.nmc.server.network.callback.VerifyCodeCall;
import com.qualarex.brucezh.nmc.server.network.callback.VerifyPhoneCall;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.LoginRegisterResponse;
import com.qualarex.brucezh.nmc.server.response.VerifyPhoneRes;
import com.qualarex.brucezh.nmc.utils.PickerViewUtil;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.regex.RegexUtils;
import com.qualarex.brucezh.nmc.widgets.MyUnderlineSpan;
import com.qualarex.brucezh.nmc.widgets.timer.DownTimer;
import com.qualarex.brucezh.nmc.widgets.timer.DownTimerListener;

import okhttp3.Call;

/**
 * 注册的Activity
 */
public class RegisterActivity extends BaseActivity implements PickerViewUtil.OnPickerListener, DownTimerListener {

    /**
     * Bound by ButterKnife.bind in onCreate; the fields are null before that call.
     */
    @BindView(R.id.et_register_phone)
    EditText etPhone;

    @BindView(R.id.et_register_name)
    EditText etName;

    @BindView(R.id.tv_register_show_sex)
    TextView tvSex;

    /**
     * Displays only the branch name; the branch id is kept separately in branchId.
     */
    @BindView(R.id.tv_register_show_branch)
    TextView tvBranch;

    @BindView(R.id.et_register_code)
    EditText etCode;

    @BindView(R.id.tv_register_get_verify_code)
    TextView tvSendCode;

    @BindView(R.id.et_register_id)
    EditText etIdCard;

    @BindView(R.id.et_register_pwd)
    EditText etPwd;

    @BindView(R.id.et_register_pwd_again)
    EditText etPwdAgain;

    @BindView(R.id.tv_register_show_birthday)
    TextView tvBirthday;

    @BindView(R.id.tv_register_show_time)
    TextView tvTime;

    private PickerViewUtil mPickerViewUtil;
    /**
     * Set only in onActivityResult, so it is null until a branch has been picked and returned.
     */
    private String branchId;
    /**
     * A new countdown is created on each successful phone check; onDestroy detaches only the
     * latest one.
     */
    private DownTimer timer;

    @BindView(R.id.tv_register_agree)
    TextView tvRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView so that the bound views exist in the inflated layout.
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    private void initEvent() {
        // Underlines the last 6 characters of the agreement text with MyUnderlineSpan.
        // LinkMovementMethod lets that span receive taps. With fewer than 6 characters the span
        // start would be negative and setSpan would throw.
        String register = tvRegister.getText().toString();
        SpannableStringBuilder register_str = new SpannableStringBuilder(register);
        register_str.setSpan(new MyUnderlineSpan(this, register),
                register.length() - 6, register.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvRegister.setText(register_str);
        tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void init() {
        setTitle(getString(R.string.title_register));
        mPickerViewUtil = new PickerViewUtil(this);
        mPickerViewUtil.setOnPickerListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result that carries data is treated as a branch
        // selection.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("organization_name");
            branchId = data.getStringExtra("organizationId");
            tvBranch.setText(name);
        }
    }

    @OnClick({R.id.tv_register_show_sex, R.id.tv_register_show_birthday, R.id.tv_register_show_time
            , R.id.tv_register_get_verify_code, R.id.btn_register_confirm, R.id.tv_register_show_branch
            , R.id.tv_register_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register_get_verify_code:
                sendCode();
                break;
            case R.id.tv_register_show_sex:
                // The picker flags must match the ones handled in onPicked.
                showPickerView(PickerViewUtil.FLAG_PICK_SEX, R.string.sex);
                break;
            case R.id.tv_register_show_birthday:
                showPickerView(PickerViewUtil.FLAG_PICK_BIRTHDAY, R.string.birthday);
                break;
            case R.id.tv_register_show_time:
                showPickerView(PickerViewUtil.FLAG_PICK_JOIN_TIME, R.string.join_party_time);
                break;
            case R.id.tv_register_show_branch:
                startActivityForResult(new Intent(mContext, SelectBranchActivity.class)
                        , 16);
                break;
            case R.id.btn_register_confirm:
                checkIsNull();
                break;
            case R.id.tv_register_agree:
                startActivity(new Intent(mContext, RegisterAgreementActivity.class));
                break;
        }
    }

    private void checkIsNull() {
        // Every value is trimmed, so input that is only spaces counts as empty.
        String phoneNum = etPhone.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim();
        String branch = tvBranch.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String IdCard = etIdCard.getText().toString().trim();
        String birthday = tvBirthday.getText().toString().trim();
        String jointTime = tvTime.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String pwdAgain = etPwdAgain.getText().toString().trim();

        // Checks run in order: name, phone, branch, sex, both passwords, code, then password
        // match. The first failure shows a toast and stops. ID card, birthday and join time are
        // optional.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast(mContext, "姓名不能为空！");
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.shortToast(mContext, "手机号不能为空！");
            return;
        }

        if (TextUtils.isEmpty(branch)) {
            ToastUtil.shortToast(mContext, "所属党支部不能为空！");
            return;
        }

        // The sex field is filled from the picker text, which is then mapped to a code below.
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.shortToast(mContext, "性别不能为空！");
            return;
        } else {
            // "男" becomes "1"; any other non-empty value becomes "2".
            if (TextUtils.equals(sex, "男")) {
                sex = "1";
            } else {
                sex = "2";
            }
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.shortToast(mContext, "密码不能为空！");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.shortToast(mContext, "验证码不能为空！");
            return;
        }

        // Compared after trimming, so passwords that differ only by leading or trailing spaces
        // count as equal.
        if (!TextUtils.equals(pwd, pwdAgain)) {
            ToastUtil.shortToast(mContext, "两次输入的密码不相同！");
            return;
        }

        verifyCode(phoneNum, name, branch, sex, pwd, code, IdCard, birthday, jointTime);
    }

    private void verifyCode(final String phoneNum, final String name, final String branch, final String sex,
                                final String pwd, String code, final String IdCard, final String birthday,
                                    final String jointTime) {
        // Any failure, including a network error, is reported as a wrong verification code.
        action.verifyCode(phoneNum, code, new VerifyCodeCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "验证码错误");
            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                String local_mac = AppUtils.getLocalMacAddress();
                // With no readable MAC address, a fixed placeholder address is sent instead.
                if (TextUtils.isEmpty(local_mac)) {
                    local_mac = "00:00:00:00:00:00";
                }
                register(phoneNum, name, branch, sex, pwd, IdCard, birthday, jointTime, local_mac);
            }
        });
    }

    private void register(String phoneNum, String name, String branch, String sex, String pwd
                                , String IdCard, String birthday, String jointTime, String mac) {
        // Empty optional fields get defaults: the ID card falls back to the phone number, and
        // birthday and join time fall back to "1999-09-09".
        if (TextUtils.isEmpty(IdCard)) {
            IdCard = phoneNum;
        }

        if (TextUtils.isEmpty(birthday)) {
            birthday = "1999-09-09";
        }

        if (TextUtils.isEmpty(jointTime)) {
            jointTime = "1999-09-09";
        }

        // Both the displayed branch name and the separately stored branchId go to the server.
        action.register(phoneNum, name, branch, sex, pwd, IdCard, birthday, jointTime, mac, branchId
                , new RegisterCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "注册失败！");
            }

            @Override
            public void onResponse(LoginRegisterResponse response, int id) {
                ToastUtil.shortToast(mContext, "注册成功，请登录！");
                // On success the login form gets the phone, password and name, and the screen closes.
                setResult(RESULT_OK, new Intent().putExtra("registerPhone", phoneNum)
                        .putExtra("registerPwd", pwd).putExtra("registerName", name));
                finish();
            }
        });
    }

    private void sendCode() {
        String phoneNum = etPhone.getText().toString().trim();
        // The empty check comes first, so an empty field shows the "null" message rather than the
        // "invalid" one.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (RegexUtils.isMobileNumber(phoneNum)) {
                checkPhoneAvailable(phoneNum);
            } else {
                ToastUtil.shortToast(mContext, R.string.phone_number_is_invalid);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.phone_number_is_null);
        }
    }

    private void checkPhoneAvailable(final String phoneNum) {
        action.verifyPhone(phoneNum, new VerifyPhoneCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "验证码发送失败！");
            }

            @Override
            public void onResponse(VerifyPhoneRes response, int id) {
                // A null response is silently ignored. getResult() true means the number already
                // exists, so no code is sent.
                if (response != null) {
                    if (response.getResult()) {
                        ToastUtil.shortToast(mContext, "该手机号已注册，请直接登录");
                    } else {
                        sendCodeRequest(phoneNum);
                    }
                }
            }
        });
    }

    private void sendCodeRequest(String phoneNum) {
        // The countdown starts before the code request is sent. If sending fails, the label still
        // stays disabled for the full 60000 ms.
        timer = new DownTimer();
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

    private void showPickerView(int type, int res) {
        // Guards against the picker not having been created yet.
        if (mPickerViewUtil != null) {
            mPickerViewUtil.showPickerView(type, res);
        }
    }

    @Override
    public void onPicked(int flag, String select) {
        // Flags other than the three handled here are ignored.
        switch (flag) {
            case PickerViewUtil.FLAG_PICK_SEX:
                tvSex.setText(select);
                break;
            case PickerViewUtil.FLAG_PICK_BIRTHDAY:
                tvBirthday.setText(select);
                break;
            case PickerViewUtil.FLAG_PICK_JOIN_TIME:
                tvTime.setText(select);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown may outlive the screen; it no longer reports here.
        if (timer != null) {
            timer.setListener(null);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds remaining, so 59500 ms becomes "59s". The label stays disabled until
        // onFinish.
        tvSendCode.setTextColor(getResources().getColor(R.color.red_bg));
        tvSendCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        tvSendCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Restores the hint colour and the original text, and re-enables sending so a new code can
        // be requested.
        tvSendCode.setTextColor(getResources().getColor(R.color.hint_color));
        tvSendCode.setText(R.string.register_get_verify_code);
        tvSendCode.setEnabled(true);
    }
}
