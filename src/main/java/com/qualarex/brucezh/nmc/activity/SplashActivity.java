/*
 * Shows a splash image and decides where the app starts: the login screen, or the main screen
 * after an automatic sign-in with saved credentials. Every delayed step is a DelayHandler message,
 * and that handler holds the activity only weakly. On API 23 and above it first checks network and
 * the runtime permissions: with no network it goes to login after 1.5 s, and any refused
 * permission finishes the splash after 2 s. Auto-login fetches a token, then user info, saves the
 * profile to preferences, uploads the device MAC and opens the main screen after 1 s.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.NmcAction;
import com.qualarex.brucezh.nmc.server.network.callback.SignUpCallback2;
import com.qualarex.brucezh.nmc.server.network.callback.TokenCall;
import com.qualarex.brucezh.nmc.server.network.callback.UserInfoCall;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.TokenRes;
import com.qualarex.brucezh.nmc.server.response.UserInfoRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.network.NetStateUtils;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 启动屏
 */
public class SplashActivity extends Activity {

    /**
     * Message codes dispatched in DelayHandler.handleMessage; each one selects a single navigation
     * step.
     */
    private static final int MSG_JUMP_LOGIN = 1;
    private static final int MSG_ACTIVITY_EXIT = 2;
    private static final int MSG_AUTO_LOGIN = 3;
    private static final int MSG_JUMP_MAIN = 4;

    private DelayHandler mHandler;
    private Context mContext;
    private NmcAction action;
    private ImageView ivSplash;


    /**
     * All of these must be granted before the entrance flow starts; the same array is both checked
     * and requested.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Notification data from the launching intent, forwarded as the notifyBundle extra to
     * whichever screen opens next.
     */
    private Bundle infoNotifyBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        ivSplash = (ImageView) findViewById(R.id.iv_splash_bg);
        ivSplash.setBackgroundResource(R.drawable.splash_nmc);
        action = new NmcAction(mContext);
        // Created in onCreate on the main thread, so its messages are handled on the UI thread.
        mHandler = new DelayHandler(this);

        // Runtime permission requests only exist from Marshmallow on, so older versions skip both
        // the network check and the permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            init();
        } else {
            startEntrance();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        if (!NetStateUtils.isNetworkConnected(this)) {
            // When offline, permissions and auto-login are both skipped and only the login screen
            // is shown.
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_LOGIN), 1500);
        } else if (checkRequiredPermissionGranted()) {
            startEntrance();
        } else {
            // The user's answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns false at the first permission not granted, for example at CAMERA when the first four
     * are granted. The flag ends true only after every entry has passed.
     */
    private boolean checkRequiredPermissionGranted() {
        boolean isGranted = false;
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                isGranted = true;
            }
        }
        return isGranted;
    }


    public void jumpToLoginActivity() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the whole list rather than grantResults, so a single refusal ends the splash
        // after 2 s.
        if (checkRequiredPermissionGranted()) {
            startEntrance();
        } else {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_ACTIVITY_EXIT), 2000);
        }
    }


    /**
     * 延时后进入自动登录流程
     */
    private void startEntrance() {
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_AUTO_LOGIN), 1000);
    }

    public void autoLogin() {
        // Defaults to false; handleLogin sets it to true only after a successful user-info
        // response.
        boolean isAutoLogin = (boolean) UtilSP.get(this, "autoLogin", false);
        if (isAutoLogin) {
            autoLoginRequest();
        } else {
            // Without auto-login, the login screen opens and carries any notification bundle
            // along.
            jumpFromNotify();
        }
    }

    public void jumpFromNotify() {
        Intent localIntent = new Intent();
        infoNotifyBundle = CommonUtils.getNotifyBundle(getIntent());
        if (infoNotifyBundle != null) {
            localIntent.putExtra("notifyBundle", infoNotifyBundle);
        }

        localIntent.setClass(this, LoginActivity.class);

        startActivity(localIntent);
        finish();
    }

    private void autoLoginRequest() {
        infoNotifyBundle = CommonUtils.getNotifyBundle(getIntent());
        final String mPhone = (String) UtilSP.get(mContext, "loginPhone", "");
        final String mPassword = (String) UtilSP.get(mContext, "loginPwd", "");

        // Both saved values are required; if either is empty no token request is sent.
        if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mPassword)) {
            return;
        }

        action.getToken(mPhone, mPassword, "password", new TokenCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.longToast(mContext, "登录失败!");

                startLoginActivity();
            }

            @Override
            public void onResponse(TokenRes response, int id) {
                if (response != null) {
                    // Saved with the prefix applied, so a token abc is stored as "Bearer abc"
                    // before the user-info request runs.
                    UtilSP.put(mContext, "access_token", "Bearer " + response.getAccess_token());
                    handleLogin(mPhone, mPassword);
                }
            }
        });
    }

    /**
     * Runs only after the token has been saved, which makes this the second step of auto-login.
     */
    private void handleLogin(final String mPhone, final String mPassword) {
        action.userInfo(new UserInfoCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.longToast(mContext, "登录失败!");
                startLoginActivity();
            }

            @Override
            public void onResponse(UserInfoRes response, int id) {
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getId())) {
                        UtilSP.put(mContext, "memberid", response.getId());
                    }

                    // The credentials are written back so the next launch takes the auto-login
                    // path again.
                    UtilSP.put(mContext, "autoLogin", true);
                    UtilSP.put(mContext, "loginPhone", mPhone);
                    UtilSP.put(mContext, "loginPwd", mPassword);

                    if (!TextUtils.isEmpty(response.getDateOfBirth())) {
                        UtilSP.put(mContext, "birth", response.getDateOfBirth());
                    }
                    if (!TextUtils.isEmpty(response.getName())) {
                        UtilSP.put(mContext, "userName", response.getName());
                    }

                    if (!TextUtils.isEmpty(response.getDateOfEntry())) {
                        UtilSP.put(mContext, "entry", response.getDateOfEntry());
                    }

                    if (Check.checkStringNotNull(response.getRoles())) {
                        UtilSP.put(mContext, "roles", response.getRoles());
                    }

                    // Concatenating with an empty string stores the id as text, so 12 becomes
                    // "12".
                    UtilSP.put(mContext, "organizationId", response.getOrganizationId() + "");

                    String mac = AppUtils.getLocalMacAddress();
                    String memberId = response.getId();
                    // The upload result is not awaited; a failure only prints a stack trace and
                    // does not change the navigation.
                    uploadMACRequest(mac, memberId);

                    // The main screen opens after 1 s, whatever the outcome of the MAC upload.
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_JUMP_MAIN), 1000);
                }
            }
        });
    }

    private void uploadMACRequest(String mac, String memberId) {
        // Skips an empty address and that one fixed value.
        if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
            action.uploadMac(mac, memberId, new SignUpCallback2() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(EmptyRes response, int id) {
                }
            });
        }
    }

    public void jumpToMainActivity() {
        ToastUtil.shortToast(mContext, "登陆成功");
        Intent toIntent = new Intent();

        toIntent.setClass(mContext, MainActivity.class);

        if (infoNotifyBundle != null) {
            toIntent.putExtra("notifyBundle", infoNotifyBundle);
        }
        startActivity(toIntent);
        finish();
    }

    /**
     * Used when either auto-login request fails; it clears the saved preferences before showing
     * login.
     */
    private void startLoginActivity() {
        UtilSP.clear(mContext);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * A static nested class with a weak reference, so delayed messages do not keep the activity
     * alive.
     */
    private static class DelayHandler extends Handler {

        private WeakReference<SplashActivity> mActivity;

        public DelayHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            // If the activity has already been collected, the pending step is dropped.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_JUMP_LOGIN:
                        activity.jumpToLoginActivity();
                        break;
                    case MSG_ACTIVITY_EXIT:
                        activity.finish();
                        break;
                    case MSG_AUTO_LOGIN:
                        activity.autoLogin();
                        break;
                    case MSG_JUMP_MAIN:
                        activity.jumpToMainActivity();
                        break;
                }
            }
        }
    }

    /**
     * The JPush statistics calls are paired across onResume and onPause.
     */
    @Override
    protected void onResume() {
        // 极光统计
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 极光统计
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    // 按物理返回键无效的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After CommonUtils.handleBack runs, the key event still goes through the default
        // handling.
        CommonUtils.handleBack(keyCode, this);
        return super.onKeyDown(keyCode, event);
    }
}
