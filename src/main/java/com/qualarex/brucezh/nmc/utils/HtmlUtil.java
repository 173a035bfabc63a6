package com.qualarex.brucezh.nmc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows HTML with its pictures in a TextView. The pictures are downloaded, so the HTML is
 * converted on a worker thread and only the result is set on the main thread.
 */
public class HtmlUtil {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param fullWidth true: every picture is stretched to the text's width (articles); false:
     *                  pictures keep their size in dp, shrunk to the text's width if wider
     */
    public void displayHtml(final Context context, final String html, final TextView target, final boolean fullWidth) {
        final int maxWidth = getTextWidth(context, target);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return loadDrawable(context, source, maxWidth, fullWidth);
                    }
                }, null);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.setText(spanned);
                    }
                });
            }
        }).start();
    }

    private int getTextWidth(Context context, TextView target) {
        int width = target.getWidth() - target.getPaddingLeft() - target.getPaddingRight();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    private Drawable loadDrawable(Context context, String source, int maxWidth, boolean fullWidth) {
        try {
            InputStream in = new URL(source).openConnection().getInputStream();
            Drawable drawable = Drawable.createFromStream(in, "");
            in.close();
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int showWidth = fullWidth ? maxWidth : Math.min(UtilDisplay.dip2px(context, width), maxWidth);
            int showHeight = width > 0 ? showWidth * height / width : height;
            drawable.setBounds(0, 0, showWidth, showHeight);
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
