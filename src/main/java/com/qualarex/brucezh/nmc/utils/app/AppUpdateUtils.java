/*
 * Downloads an app update and installs it. init keeps the context, version data and network rules
 * in static fields. upDate then queues the download with DownloadManager and registers a
 * completion receiver. When the matching download ends, the receiver unregisters itself, checks
 * the status and the file, and compares the SHA-1 if one is given. It then opens the installer
 * through a FileProvider Uri. init must run before upDate, because upDate, the receiver and
 * install all read that static state.
 */
package com.qualarex.brucezh.nmc.utils.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.qualarex.brucezh.nmc.server.response.AppVersionResponse;
import com.qualarex.brucezh.nmc.utils.EncryptUtil;
import com.qualarex.brucezh.nmc.utils.ToastUtil;

import java.io.File;

/**
 * Downloads a new APK through the DownloadManager into the public Download folder, checks its
 * SHA-1 (when one is given) and opens the installer. Call init, then upDate.
 */
public class AppUpdateUtils {

    /**
     * getUriForFile throws if no provider with this authority is declared for the app. PhotoUtils
     * uses the same authority.
     */
    private static final String FILE_PROVIDER = "com.nmc.takephoto.fileprovider";

    private static Context mContext;
    private static AppVersionResponse mVersion;
    private static boolean mWifiOnly;
    private static boolean mAllowRoaming;
    /**
     * Stays -1 until a download is queued. The receiver ignores completions whose id differs,
     * including other apps' downloads.
     */
    private static long mDownloadId = -1;

    /**
     * @param wifiOnly     download only over Wi-Fi
     * @param allowRoaming allow the download while roaming
     */
    public static void init(Context context, AppVersionResponse version, boolean wifiOnly, boolean allowRoaming) {
        // The application context outlives the caller's activity, so the receiver and install can
        // still use it after that activity is gone.
        mContext = context.getApplicationContext();
        mVersion = version;
        mWifiOnly = wifiOnly;
        mAllowRoaming = allowRoaming;
    }

    public static void upDate() {
        File apk = getApkFile();
        // Deleting an older file at the same path keeps the later existence check and digest from
        // seeing a previous download.
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mVersion.getUrl()));
        request.setTitle(mVersion.getAppName());
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mVersion.getApkName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverRoaming(mAllowRoaming);
        if (mWifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered before the download is queued, so it is in place when the
        // completion broadcast comes. It is unregistered only when the matching id arrives.
        mContext.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mDownloadId = manager.enqueue(request);
        ToastUtil.shortToast(mContext, "正在下载新版本…");
    }

    private static File getApkFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mVersion.getApkName());
    }

    private static final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != mDownloadId) {
                return;
            }
            mContext.unregisterReceiver(this);
            DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
            boolean success = false;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    success = status == DownloadManager.STATUS_SUCCESSFUL;
                }
                cursor.close();
            }
            File apk = getApkFile();
            // Both a successful status and the file on disk are needed. Otherwise a toast reports
            // the failure and nothing is installed.
            if (!success || !apk.exists()) {
                ToastUtil.shortToast(mContext, "新版本下载失败");
                return;
            }
            // An empty or null SHA-1 skips the check. A mismatch, compared case-insensitively,
            // deletes the file so it cannot be installed.
            if (!TextUtils.isEmpty(mVersion.getSha1()) && !mVersion.getSha1().equalsIgnoreCase(EncryptUtil.getFileDigest(apk, "SHA-1"))) {
                apk.delete();
                ToastUtil.shortToast(mContext, "安装包校验失败");
                return;
            }
            install(apk);
        }
    };

    private static void install(File apk) {
        Uri uri = FileProvider.getUriForFile(mContext, FILE_PROVIDER, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context is not an activity. The read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
