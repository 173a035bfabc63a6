/*
 * Lets an activity get an image from the camera or the gallery, chosen from a bottom menu dialog.
 * The host activity must forward onActivityResult and onRequestPermissionsResult to this object,
 * because permission answers and picked images arrive there; a granted permission resumes the
 * action that asked for it. Each result is handled in an AsyncTask that loads a downscaled bitmap
 * through SDCardHelper and saves it again as take.jpg or select.jpg in the working directory. The
 * listener then receives that path, the decoded bitmap and the caller's type tag on the main
 * thread. The working directory and the timestamped capture file name are fixed when the object is
 * built.
 */
package com.qualarex.brucezh.nmc.utils.photo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.SDCardHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 获取照片的工具类,使用方法：
 * <p>
 * private TakePhotoUtil takePhotoUtil;
 * <p>
 * takePhotoUtil = new TakePhotoUtil(this);
 * takePhotoUtil.setOnTakePhotoListener(new TakePhotoUtil.OnTakePhotoListener() {
 *
 * @Override public void onTakeImage(String result, Bitmap bitmap, int type) {
 * ivCamera.setImageBitmap(bitmap);
 * }
 * });
 * <p>
 * takePhotoUtil.showPhotoDialog();
 * <p>
 * @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 * super.onActivityResult(requestCode, resultCode, data);
 * takePhotoUtil.onActivityResult(requestCode, resultCode, data);
 * }
 * @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
 * takePhotoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
 * }
 */
public class TakePhotoUtil {
    private Activity mActivity;
    private OnTakePhotoListener mOnTakePhotoListener;
    /**
     * Directory ending in a separator, because every file path is built as mFilePath + mFileName;
     * it stays null if no candidate directory passed setFilePath.
     */
    private String mFilePath;
    /**
     * Name of the file the camera app writes into, stamped to the second when the object is built,
     * so it is fixed for the object's lifetime.
     */
    private String mFileName;
    private int mQuality;

    /**
     * Results are routed by these codes alone, so they must not clash with other request codes the
     * host activity uses.
     */
    public static final int ACTIVITY_REQUEST_CODE_CAMERA = 0x10;
    public static final int ACTIVITY_REQUEST_CODE_SELECT_IMAGE = 0x20;
    public static final int PERMISSION_REQUEST_CODE_CAMERA = 0x01;
    public static final int PERMISSION_REQUEST_CODE_RW_SDCARD = 0x02;

    /**
     * Tag handed back to the listener unchanged, so one listener can tell which screen asked for
     * the image; it stays 0 (TYPE_INTERACTION_ONLINE) with the one-argument constructor.
     */
    private int mType;
    public static final int TYPE_INTERACTION_ONLINE = 0X00; // 在线互动头像
    public static final int TYPE_INTERACTION_DETAIL = 0X01; // 在线互动详情
    public static final int TYPE_INTERACTION_DETAIL_COMMENT = 0X02; // 在线互动详情评论头像
    public static final int TYPE_ACTIVE_DETAIL = 0X03; // 在线活动详情
    public static final int TYPE_INTERACTION_QUESTION_EDIT = 0X04; // 在线互动提问修改
    public static final int TYPE_UPLOAD_LIVE_IMAGE = 0X05; // 上传直播间背景图片

    /**
     * Sets no listener, so setOnTakePhotoListener must be called before a result arrives;
     * otherwise onPostExecute skips the callback and the image is dropped.
     */
    public TakePhotoUtil(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("Activity cannot null, need it to request permission!");
        }
        this.mActivity = activity;
        setTempFilePathAndName(activity);
        setQuality(100);
    }

    public TakePhotoUtil(Activity activity, OnTakePhotoListener onTakePhotoListener, int type) {
        this.mType = type;
        if (activity == null) {
            throw new RuntimeException("Activity cannot null, need it to request permission!");
        }
        if (onTakePhotoListener == null) {
            throw new RuntimeException("OnTakePhotoListener cannot null, need it to callback image");
        }

        this.mActivity = activity;
        this.mOnTakePhotoListener = onTakePhotoListener;
        setTempFilePathAndName(activity);
        setQuality(100);
    }

    private void setTempFilePathAndName(final Activity activity) {
        // Tries the shared storage root first; setFilePath ignores a directory that is missing or
        // not writable, which leaves mFilePath null.
        setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Without the storage permission the root is not writable; the app's own external cache
        // needs none.
        if (mFilePath == null && activity.getExternalCacheDir() != null) {
            setFilePath(activity.getExternalCacheDir().getAbsolutePath());
        }
        // Must run after the directory is chosen, because startTakeImage and the task both join
        // the two parts.
        setFileName(getCurrentTime() + ".jpg");
    }

    private BottomMenuDialog dialog;

    /**
     * Dismisses any dialog still showing before creating a new one, so at most one menu is on
     * screen.
     */
    public void showPhotoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new BottomMenuDialog(mActivity);
        // Confirm button: camera. Before Android M, permissions are granted at install time, so
        // the intent starts at once.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // If the permission is missing, the flow continues in onRequestPermissionsResult
                // once the user answers.
                if (needRequestPermission()) {

                    if (!checkPermissionsIsGranted(Manifest.permission.CAMERA)) {
                        requestPermissions(PERMISSION_REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
                    } else {
                        startTakeImage();
                    }

                } else {
                    startTakeImage();
                }

            }
        });
        // Middle button: gallery. Only the write permission is checked here, but both storage
        // permissions are requested together.
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (needRequestPermission()) {
                    if (!checkPermissionsIsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermissions(PERMISSION_REQUEST_CODE_RW_SDCARD, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        startSelectImage();
                    }

                } else {
                    startSelectImage();
                }

            }
        });

        dialog.show();
    }

    private boolean needRequestPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(int requestCode, String... permissions) {
        // Asks only when at least one of the permissions is still missing.
        if (!checkPermissionsIsGranted(permissions)) {
            mActivity.requestPermissions(permissions, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissionsIsGranted(String... permissions) {
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissionsIsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Resumes the action that asked for permission when every requested permission was granted;
     * otherwise shows a toast. Any other request code is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) { // camera
            if (checkPermissionsIsGranted(grantResults)) {
                startTakeImage();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.camera_permission_denied), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_RW_SDCARD) { // read & write sdcard
            if (checkPermissionsIsGranted(grantResults)) {
                startSelectImage();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.album_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startTakeImage() {
        Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below Android N a plain file Uri is passed. From N on, the camera app needs a content
        // Uri from FileProvider, and the authority must match a provider the app declares that
        // covers this directory, or getUriForFile throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri uri = Uri.fromFile(new File(mFilePath + mFileName));
            takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri imageUri = FileProvider.getUriForFile(mActivity, "com.nmc.takephoto.fileprovider", new File(mFilePath + mFileName));
            takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Grants the camera app access to the content Uri so it can write the photo there.
            takeImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mActivity.startActivityForResult(takeImageIntent, ACTIVITY_REQUEST_CODE_CAMERA);
    }

    private void startSelectImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(pickIntent, ACTIVITY_REQUEST_CODE_SELECT_IMAGE);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code; codes other than the two above yield null in
        // doInBackground, so nothing is reported. The task receives the current field values, so
        // setter calls made later do not affect a task already running.
        new LoadImageAsyncTask(requestCode, resultCode, mActivity, mFilePath, mFileName, mQuality, mOnTakePhotoListener, mType).execute(data);
    }

    public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
        this.mOnTakePhotoListener = onTakePhotoListener;
    }

    public OnTakePhotoListener getOnTakePhotoListener() {
        return mOnTakePhotoListener;
    }

    public void setFilePath(String filePath) {
        File targetFilePath = new File(filePath);
        // A trailing separator is added when missing, e.g. "/sdcard/Pictures" becomes
        // "/sdcard/Pictures/"; empty, missing or read-only paths leave the old value in place.
        if (!TextUtils.isEmpty(filePath) && targetFilePath.exists() && targetFilePath.canWrite()) {
            if (filePath.substring(filePath.length() - 1).equals("/")) {
                mFilePath = filePath;
            } else {
                mFilePath = filePath + File.separator;
            }
        }
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            mFileName = fileName;
        }
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * The value passed to SDCardHelper.saveBitmapSDCard2 for the saved file; 100 is set by both
     * constructors.
     */
    public void setQuality(int quality) {
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("quality must be 0..100");
        }
        mQuality = quality;
    }

    public interface OnTakePhotoListener {
        void onTakeImage(String result, Bitmap bitmap, int mType);
    }

    /**
     * Static, so it holds no hidden reference to the outer object; everything it needs is passed
     * in through the constructor.
     */
    private static class LoadImageAsyncTask extends AsyncTask<Intent, Void, String> {
        /**
         * Same value as Activity.RESULT_OK; any other result code, such as a cancel, gives a null
         * path.
         */
        private static final int RESULT_OK = -1;
        private int mRequestCode;
        private int mResultCode;
        private Activity mActivity;
        private String mFilePath;
        private String mFileName;
        private int mQuality;
        private OnTakePhotoListener mOnTakePhotoListener;
        private int mType;

        private LoadImageAsyncTask(int requestCode, int resultCode, Activity activity, String filePath, String fileName, int quality, OnTakePhotoListener onTakePhotoListener, int mType) {
            this.mRequestCode = requestCode;
            this.mResultCode = resultCode;
            this.mActivity = activity;
            this.mFilePath = filePath;
            this.mFileName = fileName;
            this.mQuality = quality;
            this.mOnTakePhotoListener = onTakePhotoListener;
            this.mType = mType;
        }

        public void setActvity(Activity activity) {
            this.mActivity = activity;
        }

        public void setFilePath(String filePath) {
            this.mFilePath = filePath;
        }

        public void setFileName(String fileName) {
            this.mFileName = fileName;
        }

        public void setQuality(int quality) {
            this.mQuality = quality;
        }

        public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
            this.mOnTakePhotoListener = onTakePhotoListener;
        }

        @Override
        protected String doInBackground(Intent... params) {
            Intent data = params[0];
            String filePathName = null;
            if (mRequestCode == ACTIVITY_REQUEST_CODE_CAMERA) {
                filePathName = handleCameraImage(data);
            } else if (mRequestCode == ACTIVITY_REQUEST_CODE_SELECT_IMAGE) {
                filePathName = handleSelectImage(data);
            }
            return filePathName;
        }

        /**
         * The camera app wrote the full-size photo to mFilePath + mFileName through EXTRA_OUTPUT,
         * so the returned Intent is not read; a downscaled copy is saved as take.jpg in the same
         * directory.
         */
        private String handleCameraImage(Intent data) {
            String resultPath = null;
            if (mResultCode == RESULT_OK) {
                Bitmap bitmap = SDCardHelper.getSmallBitmap(mActivity, mFilePath + mFileName);
                resultPath = SDCardHelper.saveBitmapSDCard2(mFilePath, "take.jpg", bitmap, mQuality);
            }
            return resultPath;
        }

        /**
         * Resolves the picked content Uri to a file path through the MediaStore DATA column, reads
         * only the first row, then saves a downscaled copy as select.jpg.
         */
        private String handleSelectImage(Intent data) {
            String resultPath = null;
            if (mResultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = mActivity.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    if (null != c && c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        String imagePath = c.getString(columnIndex);

                        // 这里是从imagePath中获取到图片文件，然后进行处理，如下如，描述用户选取了一张图片然后进行裁减为JPEG格式
                        Bitmap take = SDCardHelper.getSmallBitmap(mActivity, imagePath);
                        c.close();
                        // A fixed name, so every new pick overwrites the previous result file.
                        resultPath = SDCardHelper.saveBitmapSDCard2(mFilePath, "select.jpg", take, mQuality);
                    }
                }

            }
            return resultPath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && mOnTakePhotoListener != null) {
                // Decodes the saved file again at its stored size to hand the listener a bitmap
                // along with its path.
                mOnTakePhotoListener.onTakeImage(result, getBitmapFromPath(result), mType);
            }
        }

        private Bitmap getBitmapFromPath(String imagePath) {
            return BitmapFactory.decodeFile(imagePath);
        }
    }

    /**
     * Uses a fixed locale so the digits in the file name do not depend on the device language; two
     * objects built within the same second get the same name.
     */
    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        return sdf.format(new Date());
    }
}
