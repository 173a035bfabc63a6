/*
 * Keeps at most one loading dialog in static fields, together with the context that owns it. show
 * updates the text of the current dialog when the same context asks again. Otherwise it dismisses
 * that dialog and builds a new one in code. dismiss clears the fields. Both go through runOnMain,
 * so the dialog is touched only on the main thread.
 */
package com.qualarex.brucezh.nmc.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the app: a spinner and a short text. show and dismiss may be called
 * from any thread (they run on the main thread), and do nothing harmful when nothing is showing or
 * the activity is going away.
 */
public class LoadDialog {

    private static final String DEFAULT_MESSAGE = "加载中...";
    /**
     * The handler is bound to the main looper, so work posted from worker threads runs on the UI
     * thread in call order.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * All three fields are set together in showNow and cleared together in dismissNow;
     * sMessageView is the text view inside sDialog.
     */
    private static Dialog sDialog;
    private static Context sOwner;
    private static TextView sMessageView;

    public static void show(Context context) {
        show(context, DEFAULT_MESSAGE);
    }

    public static void show(final Context context, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showNow(context, message);
            }
        });
    }

    /**
     * The context argument is unused; dismiss always targets the current dialog, whichever context
     * built it.
     */
    public static void dismiss(Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once. From any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    private static boolean isGone(Context context) {
        // Only an Activity can count as gone; any other context is treated as usable.
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private static void showNow(Context context, String message) {
        if (isGone(context)) {
            return;
        }
        // Same owner: the existing dialog is reused, its text is swapped, and it is shown again if
        // it was hidden.
        if (sDialog != null && sOwner == context) {
            sMessageView.setText(message);
            if (!sDialog.isShowing()) {
                sDialog.show();
            }
            return;
        }
        // A different owner gets a new dialog, because a Dialog is tied to the context it was
        // built with.
        dismissNow();

        // Sizes are in dp. At density 2.0 the padding is 40 px, the gap above the text 20 px and
        // the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The panel is black at 0xCC alpha, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        sMessageView = new TextView(context);
        sMessageView.setTextColor(Color.WHITE);
        sMessageView.setPadding(0, padding / 2, 0, 0);
        sMessageView.setText(message);
        content.addView(sMessageView);

        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(content);
        if (sDialog.getWindow() != null) {
            // The window background is transparent so only the rounded panel shows.
            sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches do not close the dialog, but back still cancels it. The fields stay set
        // after that, so the next show from the same owner shows the dialog again.
        sDialog.setCanceledOnTouchOutside(false);
        sOwner = context;
        sDialog.show();
    }

    private static void dismissNow() {
        if (sDialog == null) {
            return;
        }
        // Dismissing a dialog whose activity is destroyed can throw, so that case is skipped. The
        // fields are cleared either way.
        if (sDialog.isShowing() && !(sOwner instanceof Activity && ((Activity) sOwner).isDestroyed())) {
            sDialog.dismiss();
        }
        sDialog = null;
        sOwner = null;
        sMessageView = null;
    }
}
