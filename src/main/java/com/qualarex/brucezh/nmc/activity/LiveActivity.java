/*
 * Streams the device camera over RTMP to the push URL passed in the intent, and reports the
 * session's state to the server as a JSON Patch on its Status field. onCreate finds the views
 * first, then init reads the extras, starts the pusher and marks the live as online. If the camera
 * permission is missing, startRtmpPush asks for it and is entered again from
 * onRequestPermissionsResult. Back and the exit icon both open a confirmation dialog, which stops
 * the push and sends the close status; only the server's acceptance of that close finishes the
 * screen. onDestroy stops the push as well.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.ChangeLiveStatusCallback;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.dialog.DialogWithYesOrNoUtils;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import okhttp3.Call;

public class LiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * INTENT_FLAG picks how init reads the intent. FROM_FLAG_START_LIVE is the only case handled,
     * and it is also used when the extra is absent. The other two keys carry the push URL and live
     * id that LiveSettingsActivity.jumpToLiveActivity puts in.
     */
    public static final String INTENT_FLAG = "start_live";
    public static final int FROM_FLAG_START_LIVE = 1;
    public static final String FLAG_PUSH_URL = "pushUrl";
    public static final String FLAG_LIVE_ID = "liveId";

    /**
     * Codes sent as the string value of /Status, "1" when the push starts and "0" on exit.
     * onResponse compares against the close code to decide whether to finish.
     */
    private static final int LIVE_STATUS_CLOSE = 0;
    private static final int LIVE_STATUS_ONLINE = 1;

    private String mPushUrl;
    private Context mContext;
    private TXLivePusher mLivePusher;

    private TXCloudVideoView captureView;

    private int from_flag;
    private ImageView ivExitLive;
    private ImageView ivSwitchCamera;
    private String mLiveID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);

        // initView must run first, because init starts the camera preview into captureView, which
        // has to be found already.
        initView();
        init();
    }

    private void init() {
        mContext = this;
        Intent intent = getIntent();
        from_flag = intent.getIntExtra(INTENT_FLAG, FROM_FLAG_START_LIVE);
        switch (from_flag) {
            case FROM_FLAG_START_LIVE:
                mLiveID = intent.getStringExtra(FLAG_LIVE_ID);
                mPushUrl = intent.getStringExtra(FLAG_PUSH_URL);

                startRtmpPush(mPushUrl);
                // Runs as soon as startRtmpPush returns, whether the push began or is still
                // waiting for the permission answer.
                changeLiveStatus(mLiveID, String.valueOf(LIVE_STATUS_ONLINE));
                break;
        }
    }

    private void initView() {
        setHeadVisibility(View.GONE);

        captureView = (TXCloudVideoView) findViewById(R.id.video_view);
        ivExitLive = (ImageView) findViewById(R.id.iv_exit_online_live);
        ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);

        ivExitLive.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);
    }


    private void startRtmpPush(String liveUrl) {
        // The permission request is asynchronous; pushing and preview start once the user grants
        // it, from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
        }
        //创建推流对象
        mLivePusher = new TXLivePusher(this);

        // 清除上一个设置
        stopRtmpPublish();

        // A default config is applied as is, with no settings changed.
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();

        mLivePusher.setConfig(mLivePushConfig);

        // The push to the URL starts before the local preview is attached to captureView.
        mLivePusher.startPusher(liveUrl);

        mLivePusher.startCameraPreview(captureView);
    }

    /**
     * Does nothing before a push was set up. Preview is stopped, then the push, then the listener
     * is cleared.
     */
    public void stopRtmpPublish() {
        if (mLivePusher == null) return;
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopPusher();
        mLivePusher.setPushListener(null);
    }

    /**
     * Sends a one-element JSON Patch array replacing /Status: online when the push starts, closed
     * when it ends. The screen closes only when the server accepts a close. On error a toast is
     * shown and the activity stays open.
     */
    private void changeLiveStatus(String id, final String status) {
        String path = "Status";
        String patchString = createPatchString(path, status);
        // Wraps the single operation in an array. For status "1" the body becomes
        // [{"op":"replace","path":"/Status","value":"1"}].
        String patchContent = "[" + patchString + "]";

        action.changeLiveStatus(id, patchContent, new ChangeLiveStatusCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast(R.string.change_live_status_fail);
            }

            @Override
            public void onResponse(GetLiveRes response, int id) {
                // status is the closure's own string, so "0" finishes after the server answers and
                // "1" leaves the screen open.
                if (Integer.parseInt(status) == LIVE_STATUS_CLOSE) {
                    finish();
                }
            }
        });
    }

    /**
     * Builds one JSON Patch replace operation as text, with the value quoted as a JSON string. The
     * value is appended as given, which the numeric status strings passed here need no escaping
     * for.
     */
    private String createPatchString(String path, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"");
        sb.append("op");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append("replace");
        sb.append("\"");
        sb.append(",");
        sb.append("\"");
        sb.append("path");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append("/");
        sb.append(path);
        sb.append("\"");
        sb.append(",");
        sb.append("\"");
        sb.append("value");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append(value);
        sb.append("\"");
        sb.append("}");

        return sb.toString();
    }

    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    private void toast(int resID) {
        ToastUtil.shortToast(mContext, resID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showConfirmDialog();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The array is empty when the request is interrupted, hence the length check. Only index 0
        // is read because one permission was requested. On denial nothing restarts, and no push
        // runs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // With the permission now granted, startRtmpPush passes its check and creates the
            // pusher.
            startRtmpPush(mPushUrl);
        }
    }

    @Override
    public void onDestroy() {
        // Also when the screen goes without the confirmation, so the camera and stream end with it.
        stopRtmpPublish();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit_online_live:
                showConfirmDialog();
                break;
            case R.id.iv_switch_camera:
                // mLivePusher stays null until a push has been set up, for example while the
                // permission answer is pending.
                if (Check.checkObjectNotNull(mLivePusher)) {
                    mLivePusher.switchCamera();
                }
                break;
        }
    }

    private void showConfirmDialog() {
        DialogWithYesOrNoUtils.getInstance().showDialog(mContext,
                getString(R.string.exit_live_confirm),
                new DialogWithYesOrNoUtils.ButtonCallBack() {
                    @Override
                    public void confirm() {
                        // Stopping before the status call frees the camera and stream whatever the
                        // server replies.
                        stopRtmpPublish();

                        changeLiveStatus(mLiveID, String.valueOf(LIVE_STATUS_CLOSE));
                    }

                    // Cancelling leaves the stream running and the screen open.
                    @Override
                    public void cancel() {

                    }
                });
    }
}
