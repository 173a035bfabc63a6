/*
 * Runs a photo pick through activity results. takePicture has the camera write into a fixed file,
 * and selectPicture asks the gallery for an image. onActivityResult sends either one on to crop.
 * crop asks a crop app for a 300x300 JPEG in a second fixed file, or copies the picture there when
 * no crop app answers. The listener then gets a file Uri of that file, or onPhotoCancel.
 */
package com.qualarex.brucezh.nmc.utils.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.qualarex.brucezh.nmc.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album, has it cropped to a square when a
 * crop app is there, and hands back the file (a file Uri). The activity passes the results of
 * request codes 2, 3 and 4 to onActivityResult.
 */
public class PhotoUtils {

    public static final int INTENT_TAKE = 2;
    public static final int INTENT_SELECT = 3;
    public static final int INTENT_CROP = 4;

    private static final String FILE_PROVIDER = "com.nmc.takephoto.fileprovider";
    private static final String CROP_ACTION = "com.android.camera.action.CROP";
    private static final int CROP_SIZE = 300;

    /**
     * Both files have fixed paths, so each new take or crop overwrites the last one. The caller
     * must use a result before starting another pick.
     */
    private final OnPhotoResultListener mListener;
    private final File mTakeFile;
    private final File mCropFile;

    /**
     * The activity is not kept; only the listener and the two file paths are.
     */
    public PhotoUtils(Activity activity, OnPhotoResultListener listener) {
        mListener = listener;
        mTakeFile = new File(Constant.DATA_PATH, "photo_take.jpg");
        mCropFile = new File(Constant.DATA_PATH, Constant.CROP_NAME);
    }

    public void takePicture(Activity activity) {
        // The folder may not exist yet; mkdirs leaves an existing one as it is.
        mTakeFile.getParentFile().mkdirs();
        Uri output = getUri(activity, mTakeFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, INTENT_TAKE);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, INTENT_SELECT);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any non-OK result reports a cancel, whatever the request code. An OK result with an
        // unknown request code is ignored.
        if (resultCode != Activity.RESULT_OK) {
            mListener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case INTENT_TAKE:
                // With EXTRA_OUTPUT set, the camera writes to mTakeFile, so the photo is read from
                // there, not from data.
                crop(activity, getUri(activity, mTakeFile));
                break;
            case INTENT_SELECT:
                if (data == null || data.getData() == null) {
                    mListener.onPhotoCancel();
                } else {
                    crop(activity, data.getData());
                }
                break;
            case INTENT_CROP:
                // A plain file Uri is handed back on every SDK level. Only the Uris given to other
                // apps go through getUri.
                mListener.onPhotoResult(Uri.fromFile(mCropFile));
                break;
        }
    }

    /**
     * Starts the crop app on the picture; without one the picture is copied as it is.
     */
    private void crop(Activity activity, Uri source) {
        mCropFile.getParentFile().mkdirs();
        Uri output = getUri(activity, mCropFile);
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(source, "image/*");
        // These extras are read by apps that answer the CROP action. They ask for a 1:1 aspect, a
        // 300x300 output, and a file written to the output Uri instead of a bitmap returned as
        // data.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // the grant flags reach the output Uri through the clip data
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, INTENT_CROP);
        } else if (copy(activity, source, mCropFile)) {
            mListener.onPhotoResult(Uri.fromFile(mCropFile));
        } else {
            mListener.onPhotoCancel();
        }
    }

    private Uri getUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }

    private boolean copy(Activity activity, Uri source, File target) {
        try {
            // openInputStream reads both gallery content Uris and this app's own FileProvider
            // Uris.
            InputStream in = activity.getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
