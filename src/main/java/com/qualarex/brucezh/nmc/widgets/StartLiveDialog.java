/*
 * Shows a fullscreen dialog for starting a live broadcast and turns its buttons into actions.
 * show() inflates dialog_start_live, binds the views and click listener through findView, then
 * sizes the window to fill the screen. Tapping the start button dismisses the dialog and, when the
 * entered title passes the string check, opens LiveActivity; tapping the exit icon only dismisses
 * it. The view fields are set only in show(), so the click path and startLiveActivity rely on
 * show() having run first.
 */
package com.qualarex.brucezh.nmc.widgets;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.LiveActivity;
import com.qualarex.brucezh.nmc.activity.PartyBuildActive;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.ToastUtil;

/**
 * Description: Start live dialog
 */

public class StartLiveDialog {

    private Dialog mDialog;
    private PartyBuildActive mActivity;
    // 退出直播，输入自定义直播标题，开始直播，添加封面
    private ImageView ivExitLive , ivAddImage;
    private EditText etLiveTitle;
    private Button btnStartLive;

    /**
     * Constructor
     * @param activity PartyBuildActive
     */
    public StartLiveDialog(PartyBuildActive activity) {
        this.mActivity = activity;
    }

    /**
     * Show Start live dialog
     */
    public void show() {
        // Each call builds a new Dialog and replaces mDialog, so dismissDialog only reaches the
        // most recently shown one.
        mDialog = new Dialog(mActivity,R.style.Start_Live_Dialog_Fullscreen);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_start_live,null);
        findView(view);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions makes the dialog cover the whole screen instead of
        // wrapping its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        mDialog.show();
    }

    /**
     * Initial View
     * @param view view
     */
    private void findView(View view) {
        ivExitLive = (ImageView) view.findViewById(R.id.iv_exit_live) ;
        etLiveTitle = (EditText) view.findViewById(R.id.et_live_title) ;
        btnStartLive = (Button) view.findViewById(R.id.btn_start_live);
        ivAddImage = (ImageView)view.findViewById(R.id.iv_add_image);
        ivExitLive.setOnClickListener(new ViewClickListener());
        btnStartLive.setOnClickListener(new ViewClickListener());
        ivAddImage.setOnClickListener(new ViewClickListener());
    }

    /**
     * dismiss the dialog
     */
    public void dismissDialog() {
        // Covers calls made before show() has created mDialog, and skips dismissing a dialog that
        // is already hidden.
        if (Check.checkObjectNotNull(mDialog)) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * start live activity
     */
    private void startLiveActivity() {
        String liveTitle = etLiveTitle.getText().toString() ;
        if (!Check.checkStringNotNull(liveTitle)) {
            ToastUtil.shortToast(mActivity , R.string.live_title_not_null);
        } else {
            Intent startLive = new Intent(mActivity , LiveActivity.class);
            // LiveActivity receives the extra under the key start_live with value 1, so any reader
            // must use that same key.
            startLive.putExtra("start_live", 1);
            mActivity.startActivity(startLive);
        }
    }

    /**
     * View click listener
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_start_live:
                    // Dismissal comes before the title check, so the dialog closes even when
                    // startLiveActivity rejects an empty title and only shows the toast.
                    dismissDialog();
                    startLiveActivity();
                    break ;
                case R.id.iv_exit_live:
                    dismissDialog();
                    break ;
                default:
                    break ;
            }
        }
    }
}
