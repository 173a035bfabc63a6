package com.qualarex.brucezh.nmc.utils.photo;

import android.graphics.Bitmap;

import com.qualarex.brucezh.nmc.constant.Constant;
import com.qualarex.brucezh.nmc.utils.SDCardHelper;

/**
 * Bitmaps saved to the app's folder (Constant.DATA_PATH) and scaled.
 */
public class BitmapUtil {

    /**
     * Saves a reduced JPEG copy of the image at srcPath as Constant.DATA_PATH + fileName and
     * returns its path (null if the image can't be read).
     */
    public static String saveImage(String srcPath, String fileName, int quality) {
        Bitmap bitmap = SDCardHelper.getSmallBitmap(null, srcPath);
        return SDCardHelper.saveBitmapSDCard2(Constant.DATA_PATH, fileName, bitmap, quality);
    }

    /**
     * The bitmap scaled to w x h px.
     */
    public static Bitmap zoom(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Saves the bitmap as a new JPEG in Constant.DATA_PATH and returns its path.
     */
    public static String saveToSdCard(Bitmap bitmap) {
        return SDCardHelper.saveBitmapSDCard2(Constant.DATA_PATH, System.currentTimeMillis() + ".jpg", bitmap, 100);
    }
}
