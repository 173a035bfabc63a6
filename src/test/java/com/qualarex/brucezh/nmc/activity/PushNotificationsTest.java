/*
 * Exercises the JPush integration without a device. push builds the broadcast the push client
 * would send and delivers it to the app's receiver, then idles the main looper so handling
 * finishes before the caller asserts. One test checks that a received notification is stored in
 * the InfoNotifyEntity table and listed by the message centre, and that MainActivity's alias
 * callback retries after a time-out. Another checks that an opened notification of each model goes
 * through the splash and MainActivity to its screen, and the last toggles push off and on.
 * waitShows and shows search a view tree for a TextView containing a text.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.db.DBManager;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntity;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntityDao;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the push client's broadcasts reach the app's receiver; the message centre; the switch. */
public class PushNotificationsTest extends AppTest {

    /** What the push client sends for a notification: the receiver's action and the extras. */
    private void push(String action, int notificationId, String title, String extra) {
        // Category and package are both set to the app's package so only this app's receiver gets
        // the broadcast. The title is sent both as title and as alert, and extra is the JSON
        // naming the item's Id, Type and Model.
        Intent intent = new Intent(action).addCategory(context().getPackageName())
                .setPackage(context().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, title)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        context().sendBroadcast(intent);
        // Idling delivers the broadcast and runs the receiver before the method returns, so
        // callers can read its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until some TextView of the screen shows the text. */
    private void waitShows(final Activity a, final String text) {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(a.getWindow().getDecorView(), text);
            }
        });
    }

    private static boolean shows(View v, String text) {
        // Matches by contains, not equality, and searches depth-first, returning at the first
        // TextView that matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * A push for activity 1 is stored; the home tab's message icon opens the message centre,
     * which lists it; a tap goes through MainActivity to the activity's detail. MainActivity also
     * sets the push alias (the organisation) and tags once it starts, and again 60 s after a
     * time-out.
     */
    @Test
    public void storedPushIsListedAndOpensTheActivity() throws Exception {
        InfoNotifyEntityDao dao = DBManager.getInstance(context()).getDaoSession().getInfoNotifyEntityDao();
        // The table is emptied first so the single stored row can only come from this push.
        dao.deleteAll();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 7, "新活动：主题党日",
                "{\"Id\":\"1\",\"Type\":\"1\",\"Model\":\"Activities\"}");
        List<InfoNotifyEntity> stored = dao.loadAll();
        assertEquals(1, stored.size());
        assertEquals(7, stored.get(0).getNotificationId());
        assertEquals("新活动：主题党日", stored.get(0).getTitle());

        loggedIn();
        MainActivity main = start(MainActivity.class);
        final SharedPreferences jpush = context().getSharedPreferences("jpush_stand_in", 0);
        waitFor("the alias", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // MainActivity sets setAliasSuccess through UtilSP when the alias callback
                // succeeds, so this flag marks the alias and tags as written.
                return (boolean) UtilSP.get(context(), "setAliasSuccess", false);
            }
        });
        // The alias is the member's organisation id "4"; the tags come back as the set water and
        // hot.
        assertEquals("4", jpush.getString("alias", null));
        assertEquals(new HashSet<>(Arrays.asList("water", "hot")), jpush.getStringSet("tags", null));
        // A time-out (6002) is retried after 60 s.
        Field f = MainActivity.class.getDeclaredField("mAliasCallback");
        // The callback is a private field, read by reflection. The flag is reset to false so that
        // only the retry can set it again.
        f.setAccessible(true);
        UtilSP.put(context(), "setAliasSuccess", false);
        ((TagAliasCallback) f.get(main)).gotResult(6002, "4", null);
        // Still false after 59 s and true after 61 s, so the retry runs between those times after
        // the time-out result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse((boolean) UtilSP.get(context(), "setAliasSuccess", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue((boolean) UtilSP.get(context(), "setAliasSuccess", false));

        click(main, R.id.im_integral_msg_nmc);
        InfoNotifyActivity centre = next(main, InfoNotifyActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.lv_info_notify);
        // populateItems lays out the rows so getChildAt(0) exists for the tap below.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertTrue(shows(list, "新活动：主题党日"));
        list.performItemClick(list.getChildAt(0), 0, 0);

        // The tap first starts MainActivity, which then starts the activity's detail screen.
        MainActivity routed = next(centre, MainActivity.class);
        ActiveDetailActivity detail = next(routed, ActiveDetailActivity.class);
        assertEquals("1", detail.getIntent().getStringExtra("ActivityId"));
        waitShows(detail, "主题党日：重温入党誓词");
    }

    /**
     * A tap on a push of each model: the receiver starts the app (the splash) with the push
     * bundle, which MainActivity, handed it, routes to the matching screen, which loads the item.
     */
    @Test
    public void pushOfEachModelOpensItsScreen() {
        loggedIn();
        // Columns: Model, Id, Type, the expected screen and a text that screen loads. Tutorials
        // appear twice with different Type values, both expected on ActivitySubjectInfo.
        Object[][] models = {
                {"Activities", "1", "", ActiveDetailActivity.class, "主题党日：重温入党誓词"},
                {"Works", "1", "", WorkStateDetailsActivity.class, "学习贯彻全会精神宣讲会召开"},
                {"Tutorials", "1", "20", ActivitySubjectInfo.class, "党课视频：党章学习第一讲"},
                {"Tutorials", "3", "22", ActivitySubjectInfo.class, "党务知识：如何召开支部党员大会"},
                {"Quizs", "1", "", ActivityAnswerOnline.class, "党的最高领导机关是什么？"},
                {"Exams", "1", "", InteractionDetailActivity.class, "小区路灯损坏多日无人维修"},
        };
        for (Object[] m : models) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, 9, "推送",
                    "{\"Id\":\"" + m[1] + "\",\"Type\":\"" + m[2] + "\",\"Model\":\"" + m[0] + "\"}");
            // getNextStartedActivity takes the started intent off the queue, so each model checks
            // only the launch its own push caused.
            Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
            Bundle bundle = launch.getBundleExtra("notifyBundle");
            // The splash is not run; its notifyBundle is handed straight to MainActivity, which
            // must route it.
            MainActivity main = start(MainActivity.class,
                    new Intent(context(), MainActivity.class).putExtra("notifyBundle", bundle));
            @SuppressWarnings("unchecked")
            Activity screen = next(main, (Class<? extends Activity>) m[3]);
            waitShows(screen, (String) m[4]);
        }
    }

    /** The announcement screen's switch stops the push, and on again resumes it. */
    @Test
    public void switchStopsAndResumesPush() {
        RealTimeAnnounceActivity announce = start(RealTimeAnnounceActivity.class);
        // Each tap flips the switch, so two taps check stopping and then resuming push.
        click(announce, R.id.switch_real_time_announce);
        assertTrue(JPushInterface.isPushStopped(context()));
        click(announce, R.id.switch_real_time_announce);
        assertFalse(JPushInterface.isPushStopped(context()));
    }
}
