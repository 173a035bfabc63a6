package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.qualarex.brucezh.nmc.activity.WebViewActivity;
import com.qualarex.brucezh.nmc.server.response.NewsRes;
import com.qualarex.brucezh.nmc.widgets.refresh.CustomPtrHeader;

import java.nio.charset.Charset;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    /** Extra that carries a push notification's bundle from screen to screen. */
    public static final String NOTIFY_BUNDLE = "notifyBundle";

    /**
     * Colours the status bar (API 21+).
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Sets up a pull-to-refresh frame: the app's header (CustomPtrHeader), and a first refresh
     * shortly after, so the list loads once the caller has set its PtrHandler.
     */
    public static void initPtrFrameLayout(final PtrFrameLayout ptrFrameLayout, Context context) {
        CustomPtrHeader header = new CustomPtrHeader(context);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(true);
            }
        }, 150);
    }

    /**
     * Opens a news item: its title and content as a page in WebViewActivity.
     */
    public static void putInfoDetailData2(Context context, NewsRes.NewsBean newsBean) {
        String title = newsBean.getTitle() == null ? "" : TextUtils.htmlEncode(newsBean.getTitle());
        String content = newsBean.getContent() == null ? "" : newsBean.getContent();
        String html = "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + content + "</body></html>";
        String url = "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    /**
     * The push notification bundle the screen was started with (forwarded as "notifyBundle"),
     * or null.
     */
    public static Bundle getNotifyBundle(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getBundleExtra(NOTIFY_BUNDLE);
    }

    /**
     * The physical back key closes the screen.
     */
    public static void handleBack(int keyCode, Activity activity) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
    }

    /**
     * Makes the comment box editable again (after a send).
     */
    public static void setFocus(EditText editText) {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Locks the comment box while a comment is being sent.
     */
    public static void setNoFocus(EditText editText) {
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setEnabled(false);
    }

    /**
     * Records the screen size in UtilDisplay.
     */
    public static void adpterDisplay(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        UtilDisplay.screenWidth = metrics.widthPixels;
        UtilDisplay.screenHeight = metrics.heightPixels;
    }
}
