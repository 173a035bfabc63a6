/*
 * Touch events drive one recording per press: ACTION_DOWN starts the recorder, shows the dialog
 * and posts the second counter, and ACTION_UP or ACTION_CANCEL ends it through finishRecord, which
 * stops the counter, closes the dialog and either drops the file or passes it on. mRecording ties
 * the two ends together, so a release acts only after a start that succeeded. Until setAudioRecord
 * has been called, touches get plain Button behaviour.
 */
package com.qualarex.brucezh.nmc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.utils.AudioRecorderUtil;
import com.qualarex.brucezh.nmc.utils.ToastUtil;

/**
 * Press-to-talk button: records through its AudioRecorderUtil while it is held down, with a
 * small dialog counting the seconds, and on release hands the file and its length in seconds to
 * the RecordListener. A recording under one second, or a cancelled touch, is thrown away.
 */
public class RecordButton extends Button {

    public interface RecordListener {
        void recordEnd(String filePath, int time);
    }

    private AudioRecorderUtil mAudioRecord;
    private RecordListener mRecordListener;
    /**
     * Bound to the main looper, so the counter's text changes happen on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mRecordDialog;
    private TextView mRecordText;
    private CharSequence mIdleText;
    private long mStartTime;
    /**
     * True only between a startRecord that got the recorder going and the finishRecord that ends
     * it.
     */
    private boolean mRecording;

    private final Runnable mTimeTask = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the press, rounded down: 2,700 ms shows 2. The task reposts
            // itself every second until finishRecord removes it.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            mRecordText.setText("正在录音 " + seconds + "\"");
            mHandler.postDelayed(this, 1000);
        }
    };

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioRecord(AudioRecorderUtil audioRecord) {
        mAudioRecord = audioRecord;
    }

    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no recorder, or while disabled, the touch is left to Button.
        if (!isEnabled() || mAudioRecord == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(true);
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming here, so the release is seen.
        return true;
    }

    private void startRecord() {
        // On failure nothing is marked as recording, so the coming ACTION_UP finds mRecording
        // false and does nothing.
        if (!mAudioRecord.startRecord()) {
            ToastUtil.shortToast(getContext(), "录音失败，请检查录音权限");
            return;
        }
        mRecording = true;
        // Kept so the label can be put back when the recording is dropped.
        mIdleText = getText();
        setText("松开结束");
        mStartTime = SystemClock.elapsedRealtime();
        showRecordDialog();
        mHandler.post(mTimeTask);
    }

    private void finishRecord(boolean cancel) {
        // Makes an end without a successful start, or a second end for the same press, do nothing.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mTimeTask);
        if (mRecordDialog != null && mRecordDialog.isShowing()) {
            mRecordDialog.dismiss();
        }
        if (cancel) {
            mAudioRecord.cancelRecord();
            setText(mIdleText);
            return;
        }
        int time = mAudioRecord.stopRecord();
        String filePath = mAudioRecord.getFilePath();
        // No file, or a length below 1 from stopRecord, counts as too short: the file is cancelled
        // instead of handed to the listener.
        if (filePath == null || time < 1) {
            mAudioRecord.cancelRecord();
            setText(mIdleText);
            ToastUtil.shortToast(getContext(), "录音时间太短");
            return;
        }
        if (mRecordListener != null) {
            mRecordListener.recordEnd(filePath, time);
        }
    }

    private void showRecordDialog() {
        // The dialog and its TextView are built once and reused for later presses.
        if (mRecordDialog == null) {
            Context context = getContext();
            float density = getResources().getDisplayMetrics().density;
            // 24 dp in pixels, e.g. 48 px at density 2.
            int padding = (int) (24 * density);
            mRecordText = new TextView(context);
            mRecordText.setTextColor(Color.WHITE);
            mRecordText.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // Black at alpha 0xCC, so the box is mostly opaque.
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            mRecordText.setBackground(background);

            mRecordDialog = new Dialog(context);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRecordDialog.setContentView(mRecordText);
            if (mRecordDialog.getWindow() != null) {
                // Clears the window's own background so only the rounded box shows.
                mRecordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Back cannot close it while the finger is down; only finishRecord dismisses it.
            mRecordDialog.setCancelable(false);
        }
        // Reset because the reused TextView still holds the last count of the previous press.
        mRecordText.setText("正在录音 0\"");
        mRecordDialog.show();
    }
}
