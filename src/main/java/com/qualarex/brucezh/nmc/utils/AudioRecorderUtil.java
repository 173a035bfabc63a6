package com.qualarex.brucezh.nmc.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone through MediaRecorder into a new AAC file (".aac") in the given folder.
 * startRecord, then stopRecord (keeps the file) or cancelRecord (deletes it).
 */
public class AudioRecorderUtil {

    private final String mDirPath;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;

    public AudioRecorderUtil(String dirPath) {
        mDirPath = dirPath;
    }

    /**
     * Starts a new recording; false if the recorder couldn't start.
     */
    public boolean startRecord() {
        release();
        File dir = new File(mDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, System.currentTimeMillis() + ".aac").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            new File(mFilePath).delete();
            mFilePath = null;
            return false;
        }
    }

    /**
     * Ends the recording and returns its length in seconds; the file is at getFilePath(). A
     * recording too short to hold any sound is deleted (getFilePath() is then null) and gives 0.
     */
    public int stopRecord() {
        if (mRecorder == null) {
            return 0;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded
            release();
            new File(mFilePath).delete();
            mFilePath = null;
            return 0;
        }
        release();
        return seconds;
    }

    /**
     * Ends the recording and deletes its file.
     */
    public void cancelRecord() {
        stopRecord();
        if (mFilePath != null) {
            new File(mFilePath).delete();
            mFilePath = null;
        }
    }

    /**
     * The file of the last recording.
     */
    public String getFilePath() {
        return mFilePath;
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
