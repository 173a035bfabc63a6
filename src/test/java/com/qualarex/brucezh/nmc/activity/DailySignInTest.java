package com.qualarex.brucezh.nmc.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class DailySignInTest extends AppTest {

    /** The text of the view in a dialog on screen that has it, or null while none shows. */
    static String dialogText(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return ((TextView) d.findViewById(id)).getText().toString();
        }
        return null;
    }

    void waitForDialog(final int id) {
        waitFor(context().getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText(id) != null;
            }
        });
    }

    private int signIns(String activityId) {
        return server.store().filter("MemberParticipateInActivities", p -> p.get("ActivityId").getAsString().equals(activityId)
                && p.get("MemberId").getAsString().equals("1")).size();
    }

    /** The first opening of a day signs in and shows the day count and tip; the next one that day does not sign in again. */
    @Test
    public void firstOpeningOfTheDaySignsIn() {
        loggedIn();
        start(MainActivity.class);
        waitForDialog(R.id.tv_attend_days);
        assertEquals("本周您已签到 1 天", dialogText(R.id.tv_attend_days));
        assertEquals("不忘初心，牢记使命，今天也要坚持学习！", dialogText(R.id.tv_attend_content));
        assertEquals(1, signIns("5"));

        ShadowLog.clear();
        start(MainActivity.class);
        waitFor("the day's sign-in found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("ss").isEmpty();
            }
        });
        assertEquals(1, signIns("5"));
    }

    /** On the day and month the member joined the party the anniversary is recorded and greeted. */
    @Test
    public void anniversaryOfJoiningShowsTheGreeting() {
        loggedIn();
        final Date today = new Date();
        String entry = "2004-" + new SimpleDateFormat("MM-dd").format(today);
        server.store().member("1").addProperty("DateOfEntry", entry); // as the member's data and its login would have it
        UtilSP.put(context(), "entry", entry);
        UtilSP.put(context(), "userName", "张三");
        start(MainActivity.class);
        waitForDialog(R.id.tv_birth_content);
        assertEquals("张三同志：\n您于2004年" + new SimpleDateFormat("MM月dd日").format(today)
                + "光荣地加入了中国共产党。今天是您的入党纪念日，不忘初心，牢记使命！", dialogText(R.id.tv_birth_content));
        waitFor("the anniversary recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signIns("2") == 1;
            }
        });
    }
}
