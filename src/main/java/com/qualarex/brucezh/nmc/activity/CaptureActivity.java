package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.AttendScoreCall;
import com.qualarex.brucezh.nmc.server.response.AttendScoreRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.QrCameraView;

import okhttp3.Call;

/**
 * 扫码签到：扫描活动二维码（内容为活动 Id），记录会员参加该活动。
 * Started three ways: with no extra (MainActivity), then a check-in opens the activity's detail
 * with type 0; with "ActivityId" (ActiveDetailActivity), then the code must be that activity's and
 * the detail is told to reload ("activeDetail"); for a result with "Orientation"="Active". Every
 * check-in ends with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements QrCameraView.OnCodeListener {

    private static final int OPEN_CAMERA = 12;
    /**
     * After a refused code the decoder rests this long, so the same code is not sent again at once.
     */
    private static final long RESCAN_DELAY = 2000;

    private QrCameraView svPreview;
    /**
     * True from a decoded code until its check-in is answered (or the rest after a refusal ends).
     */
    private boolean isHandling;
    private String activityId;
    private String orientation;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(getString(R.string.capture_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        activityId = getIntent().getStringExtra("ActivityId");
        orientation = getIntent().getStringExtra("Orientation");
        svPreview = (QrCameraView) findViewById(R.id.sv_capture_preview);
        svPreview.setOnCodeListener(this);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, OPEN_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            svPreview.open();
        }
    }

    @Override
    protected void onPause() {
        svPreview.close();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                svPreview.open();
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
                finish();
            }
        }
    }


    @Override
    public void onCode(String text) {
        if (!isHandling) {
            isHandling = true;
            checkIn(text);
        }
    }


    private void checkIn(final String scanId) {
        if (!TextUtils.isEmpty(activityId) && !activityId.equals(scanId)) {
            ToastUtil.shortToast(mContext, "该二维码不是本活动的签到码！");
            rescan();
            return;
        }
        LoadDialog.show(mContext, "正在签到");
        String organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        action.getAttendScore(organizationId, scanId, new AttendScoreCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // unknown activity or already checked in: the server refuses and nothing is kept
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "签到失败！");
                rescan();
            }

            @Override
            public void onResponse(AttendScoreRes response, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "签到成功");
                if (!TextUtils.isEmpty(activityId)) {
                    sendBroadcast(new Intent("activeDetail"));
                } else if (TextUtils.isEmpty(orientation) && getCallingActivity() == null) {
                    startActivity(new Intent(mContext, ActiveDetailActivity.class)
                            .putExtra("ActivityId", scanId)
                            .putExtra("type", 0));
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void rescan() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isHandling = false;
            }
        }, RESCAN_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
