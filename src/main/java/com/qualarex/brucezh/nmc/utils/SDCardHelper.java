package com.qualarex.brucezh.nmc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * External storage: its root, sampled image decoding, saving bitmaps and deleting files.
 */
public class SDCardHelper {

    /** Longest side a decoded photo is reduced to (at least), in px. */
    private static final int SMALL_BITMAP_SIZE = 1280;

    public static String getSDCardBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Decodes the image at path with a power-of-two sample size, so that neither side is much
     * larger than SMALL_BITMAP_SIZE; null if the file can't be decoded.
     */
    public static Bitmap getSmallBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= SMALL_BITMAP_SIZE
                || options.outHeight / (sampleSize * 2) >= SMALL_BITMAP_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as a JPEG dir/fileName (the dir is created if needed) and returns its
     * path; null if the bitmap is null or the file can't be written.
     */
    public static String saveBitmapSDCard2(String dir, String fileName, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean removeFileFromSDCard(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
