/*
 * Weekly check-in screen. On opening it fetches whether this week is already signed and the total
 * number of signed weeks, and tapping the sign area submits a check-in. The status response sets
 * the image and disables the tap area once the week is signed. After a successful check-in, both
 * requests run again to refresh the image and the counter. Responses are read as valid first, then
 * data, and an invalid response shows the server's error text.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.NormalCallback;
import com.qualarex.brucezh.nmc.server.network.callback.SignWeekCountCallback;
import com.qualarex.brucezh.nmc.server.response.NormalResponse;
import com.qualarex.brucezh.nmc.server.response.SignWeekCountRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.network.ServerErrorUtils;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import okhttp3.Call;

public class TaskSignActivity extends BaseActivity {

    /**
     * Tap target for the check-in; its enabled state follows the latest status response.
     */
    private LinearLayout llSign;
    private ImageView ivSignStatus;
    private Button btnDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_sign);
        initTitle();
        initView();
        // Both requests are sent together; only the status request shows the loading dialog.
        getSignWeekStatusRequest();
        getSignWeekCountRequest();
    }

    private void initTitle() {
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        setTitle("签到");
    }

    private void initView() {
        llSign = (LinearLayout) findViewById(R.id.ll_task_sign);
        ivSignStatus = (ImageView) findViewById(R.id.iv_sign_status);
        btnDisplay = (Button) findViewById(R.id.btn_sign_display);
        // Clicks are accepted until getSignWeekStatusRequest reports the week signed and disables
        // this layout.
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signWeekRequest();
            }
        });
    }

    private void signWeekRequest() {
        // Dismissed in both callbacks, so the dialog closes on success and on failure.
        LoadDialog.show(mContext);
        action.signWeekly(new NormalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(NormalResponse response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    if (response.isIsValid()) {
                        // True means the check-in was recorded; when false, nothing is shown and
                        // nothing is refreshed.
                        if (response.isData()) {
                            ToastUtil.shortToast(mContext, "签到成功");

                            // Refreshes the counter and then the status, so the image switches to
                            // signed and the tap area is disabled.
                            getSignWeekCountRequest();
                            getSignWeekStatusRequest();
                        }
                    } else {
                        // ServerErrorUtils.showError turns the response's error list into the
                        // toast text.
                        ToastUtil.shortToast(mContext, ServerErrorUtils.showError(response.getErrors()));
                    }
                }
            }
        });
    }

    private void getSignWeekCountRequest() {
        action.getSignWeekCount(new SignWeekCountCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(SignWeekCountRes response, int id) {
                if (response != null) {
                    if (response.isIsValid()) {
                        // The week count goes between the two fixed text parts, so a data value of
                        // 5 shows as a total of 5 weeks.
                        btnDisplay.setText("累计签到" + response.getData() + "周");
                    } else {
                        ToastUtil.shortToast(mContext, ServerErrorUtils.showError(response.getErrors()));
                    }
                }
            }
        });
    }

    public void getSignWeekStatusRequest() {
        LoadDialog.show(mContext);
        action.getSignWeekStatus(new NormalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(NormalResponse response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    if (response.isIsValid()) {
                        // True shows the signed image and disables tapping; false shows the
                        // unsigned image and re-enables it.
                        if (response.isData()) {
                            ivSignStatus.setBackgroundResource(R.mipmap.week_signed);
                            llSign.setEnabled(false);
                        } else {
                            ivSignStatus.setBackgroundResource(R.mipmap.week_no_sign);
                            llSign.setEnabled(true);
                        }

                    } else {
                        ToastUtil.shortToast(mContext, ServerErrorUtils.showError(response.getErrors()));
                    }
                }
            }
        });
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
