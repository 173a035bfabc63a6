package com.qualarex.brucezh.nmc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.AppTest;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the activity and live job tests (issues 8, 9, 10). */
abstract class ActivitiesAppTest extends AppTest {

    /** Lets the main looper run until no request is on its way (replies that start others included). */
    void settle() {
        final Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the replies", new Callable<Boolean>() {
            public Boolean call() {
                if (d.runningCallsCount() + d.queuedCallsCount() > 0) return false;
                shadowOf(Looper.getMainLooper()).idle(); // the last reply, posted as its call ended
                return d.runningCallsCount() + d.queuedCallsCount() == 0;
            }
        });
    }

    void waitForToast(final String text) {
        waitFor("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps "confirm" on the confirmation that shows, after checking its message. */
    void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()), String.valueOf(shadowOf(dialog).getMessage()).contains(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActiveDetailActivity detail(String activityId) {
        ActiveDetailActivity d = start(ActiveDetailActivity.class, new Intent(context(), ActiveDetailActivity.class).putExtra("ActivityId", activityId));
        settle();
        return d;
    }

    static int image(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
