/*
 * Login screen that either skips straight to MainActivity or collects credentials and signs the
 * user in. On creation, a connected device with a stored true autoLogin flag goes directly to
 * MainActivity, and an offline start clears that flag. Text watchers copy the two fields into
 * mPhone and mPassword. The login button posts them to the "token" endpoint and stores the
 * returned token. handleLogin then saves the credentials, fetches user info into preferences,
 * optionally uploads the MAC address and opens MainActivity after one second. A registration
 * result fills in the form.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.ErrorBean;
import com.qualarex.brucezh.nmc.server.network.callback.SignUpCallback2;
import com.qualarex.brucezh.nmc.server.network.callback.UserInfoCall;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.TokenRes;
import com.qualarex.brucezh.nmc.server.response.UserInfoRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.EditUtil;
import com.qualarex.brucezh.nmc.utils.LogUtil;
import com.qualarex.brucezh.nmc.utils.OkhttpEngine;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.network.NetStateUtils;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed with startActivityForResult when opening RegisterActivity; onActivityResult matches
     * it to read the registered phone, password and name.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int REQUEST_CODE_FORGET_PWD = 2;

    private EditText etLoginUser;
    private EditText etLoginPwd;
    private Button btnLogin;
    private TextView tvForgetPwd;
    private TextView tvRegister;

    /**
     * Trimmed text of the user field, refreshed on every edit by its watcher; it stays null until
     * the first change, which TextUtils.isEmpty treats like an empty string.
     */
    private String mPhone = null;
    private String mPassword = null;

    /**
     * Notification extras taken from the launching intent and forwarded to MainActivity by both
     * autoLogin and the post-login navigation; null when the screen was not opened with them.
     */
    private Bundle infoNotifyBundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_nmc);
        // init has to run before isNet, because autoLogin reads infoNotifyBundle, which init sets.
        init();
        initView();
        // Even when isNet starts MainActivity and calls finish, onCreate keeps going, so
        // initListeners still runs afterwards.
        isNet();
        initListeners();
    }

    private void isNet() {
        if(NetStateUtils.isNetworkConnected(this)) {
            autoLogin();
        }else{
            // Without a connection the stored flag is turned off, so the next launch shows the
            // form even if the network is back by then.
            UtilSP.put(mContext,"autoLogin",false);
        }
    }
    private void init() {
        infoNotifyBundle = CommonUtils.getNotifyBundle(getIntent());

        setHeadVisibility(View.GONE);
    }

    // 是否自动登录
    private void autoLogin() {
        Intent mainIntent = new Intent();
        // handleLogin writes this flag as true. An offline start or a failed user-info request
        // writes it as false. It defaults to false when it was never stored.
        boolean autoLogin = (boolean) UtilSP.get(mContext,"autoLogin",false);
        if(autoLogin){
            if (infoNotifyBundle != null) {
                mainIntent.putExtra("notifyBundle", infoNotifyBundle);
                // fromNotify is added only on this path; the post-login navigation forwards
                // notifyBundle without it.
                mainIntent.putExtra("fromNotify", true);
            }
            mainIntent.setClass(mContext, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }
    private void initView() {
        etLoginUser = (EditText) findViewById(R.id.et_login_user);
        etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvForgetPwd = (TextView) findViewById(R.id.tv_login_forget_pwd);
        tvRegister = (TextView) findViewById(R.id.tv_login_register);

        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    /**
     * 添加输入监听
     */
    private void initListeners() {
        etLoginUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // The value is trimmed on each change, so "  138 " is kept as "138", and a field
                 // holding only spaces becomes "" and fails the check in onClick.
                 mPhone = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Breaking out after the toast ends the switch, so no request is sent.
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.shortToast(this, getString(R.string.login_user_is_null));
                    break;
                }
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtil.shortToast(this, getString(R.string.login_pwd_is_null));
                    break;
                }
                loginRequest();
                break;
            case R.id.tv_login_forget_pwd:
                // Opened with plain startActivity, so onActivityResult gets nothing back from this
                // screen.
                startActivity(new Intent(this, PhoneVerifyActivity.class));
                break;
            case R.id.tv_login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
                break;
        }
    }

    private void loginRequest() {
        // The dialog is shown before the check below, and each of the three callbacks dismisses
        // it.
        LoadDialog.show(mContext, "正在登录");
            if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mPassword)) {
                Map<String, String> map = new HashMap<>();
                map.put("UserName", mPhone);
                map.put("PassWord", mPassword);
                // Form fields for an OAuth2-style password grant: UserName, PassWord and
                // grant_type set to "password".
                map.put("grant_type", "password");
                OkhttpEngine.post(mContext, "token", map, new OkhttpEngine.OkhttpCallBack() {

                    @Override
                    public void onFailure(final Call call, IOException e) {
                        LoadDialog.dismiss(mContext);
                        // Any transport failure shows the same credentials message as a rejected
                        // login.
                        ToastUtil.shortToast(mContext,"用户名或密码错误");
                    }

                    @Override
                    public void onSuccess(String json) {
                        LoadDialog.dismiss(mContext);
                        TokenRes tokenRes = UtilGson.GsonToBean(json, TokenRes.class);
                        if (tokenRes != null){
                            // The token type and access token are joined with a space, so "Bearer"
                            // and "abc" become "Bearer abc". A null parse result skips both
                            // storing and handleLogin.
                            UtilSP.put(mContext, "access_token",tokenRes.getToken_type() + " " + tokenRes.getAccess_token());
                            handleLogin();
                        }
                    }

                    @Override
                    public void onError(final ErrorBean errorMsg) {
                        LoadDialog.dismiss(mContext);
                        // The toast is posted with runOnUiThread, so it is shown on the main
                        // thread whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(mContext,errorMsg.getError_description());
                            }
                        });
                    }
                });
            }
    }

    /**
     * 登录成功
     */
    private void handleLogin() {
        // The credentials and the flag are saved before the user-info request. They remain stored
        // if that request fails; onError then resets only the flag.
        UtilSP.put(mContext, "loginPhone", mPhone);
        UtilSP.put(mContext, "loginPwd", mPassword);
        UtilSP.put(mContext,"autoLogin",true);
        // action comes from BaseActivity, and only a non-null userInfo response leads on to
        // MainActivity.
        action.userInfo(new UserInfoCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilSP.put(mContext,"autoLogin",false);
                ToastUtil.shortToast(mContext,"用户名或密码错误");
            }

            @Override
            public void onResponse(UserInfoRes response, int id) {
                // A null response leaves the flag true but neither navigates nor shows a toast, so
                // the user stays on this screen.
                if (response != null){
                    // Each optional field is written only when non-empty, so a previously stored
                    // value survives a blank one in the response.
                    if(!TextUtils.isEmpty(response.getId())) {
                        UtilSP.put(mContext, "memberid", response.getId() );
                    }
                    UtilSP.put(mContext,"autoLogin",true);
                    if(!TextUtils.isEmpty(response.getDateOfBirth())) {
                        UtilSP.put(mContext, "birth", response.getDateOfBirth());
                    }
                    if(!TextUtils.isEmpty(response.getName())) {
                        UtilSP.put(mContext, "userName", response.getName());
                    }
                    if(!TextUtils.isEmpty(response.getDateOfEntry())) {
                        UtilSP.put(mContext, "entry", response.getDateOfEntry());
                    }
                    if(Check.checkStringNotNull(response.getRoles())) {
                        UtilSP.put(mContext, "roles", response.getRoles());
                    }
                    // This key is always written; concatenating with "" turns whatever
                    // getOrganizationId returns into text, for example 12 into "12".
                    UtilSP.put(mContext, "organizationId", response.getOrganizationId()+"");
                    String mac = AppUtils.getLocalMacAddress();
                    String memberId = response.getId();
                    // The upload runs only when the address is non-empty and differs from the
                    // literal compared here. Its result is only logged and never affects
                    // navigation.
                    if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
                        action.uploadMac(mac, memberId, new SignUpCallback2() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                LogUtil.e("ss", "错误");
                            }
                            @Override
                            public void onResponse(final EmptyRes response, int id) {
                                LogUtil.e("ss", "成功");
                            }
                        });
                    }
                    // The Handler is bound to the thread running onResponse. Navigation follows
                    // 1000 ms later, whether or not the MAC upload has finished.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.shortToast(mContext,"登陆成功");
                            Intent mainIntent = new Intent();
                            mainIntent.setClass(mContext, MainActivity.class);

                            if (infoNotifyBundle != null) {
                                mainIntent.putExtra("notifyBundle", infoNotifyBundle);
                            }
                            startActivity(mainIntent);
                            // finish removes this screen from the back stack, so pressing back in
                            // MainActivity does not return here.
                            finish();
                        }

                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the extras are checked: any result code is accepted as long as data is non-null.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                    Bundle receiveBundle = data.getExtras();
                    String phone = receiveBundle.getString("registerPhone");
                    String pwd = receiveBundle.getString("registerPwd");
                    String name = receiveBundle.getString("registerName");
                    // setText fires the text watchers, so mPhone and mPassword are updated and the
                    // user can log in without retyping.
                    etLoginUser.setText(phone);
                    etLoginPwd.setText(pwd);
                    // The values are stored only when all three are non-empty. autoLogin is not
                    // set here, so registering alone does not skip the form on the next launch.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(name)) {
                        UtilSP.put(mContext,"loginPhone",phone);
                        UtilSP.put(mContext,"loginPwd",pwd);
                        UtilSP.put(mContext,"loginName",name);
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 点击editText意外的地方，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press down, the keyboard is hidden when EditUtil decides the touch falls outside
        // the focused field. The event is still dispatched normally.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (EditUtil.isShouldHideInput(v,ev)){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same order
        // Activity uses by default.
        if (getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 重置系统字体大小变化后界面混乱
     */
    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, font scale 1.0 included, so a changed
        // system font size does not alter this screen's layout.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 重写按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // CommonUtils.handleBack runs for every key code, and the default key handling then
        // proceeds regardless.
        CommonUtils.handleBack(keyCode, this);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
