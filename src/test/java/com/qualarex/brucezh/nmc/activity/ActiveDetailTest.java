/*
 * Drives the activity detail screen for activity 11 against the local member service, as a
 * logged-in member. The test signs up, checks that the activity appears in the separate
 * MyActiveActivity list, then cancels through a confirmation dialog. It likes the activity and
 * checks the count on a freshly opened screen, and finally follows the organiser's number into a
 * dial intent. After each action, mine reads the server's stored rows, so the test checks what
 * reached the server as well as what the screen shows.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: sign up for an activity, see it in "my activities", cancel, like it, and consult its organiser. */
public class ActiveDetailTest extends ActivitiesAppTest {

    @Test
    public void signsUpCancelsLikesAndConsults() {
        loggedIn();
        // The phone permission is granted before the screen opens, so the final consult step meets
        // no permission request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActiveDetailActivity detail = detail("11");
        assertEquals("支部书记讲党课（活动积分5分）", text(detail, R.id.tv_service_name));
        assertEquals("我要报名", text(detail, R.id.btn_service_left));

        click(detail, R.id.btn_service_left);
        waitForToast("报名成功");
        settle();
        // After a sign-up the left button offers check-in, the right one offers cancelling, and
        // the sign-in status image appears.
        assertEquals("签到", text(detail, R.id.btn_service_left));
        assertEquals("取消报名", text(detail, R.id.btn_service_right));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_service_sign_status).getVisibility());
        // Exactly one registration row for this member and activity, so the sign-up was stored
        // once.
        assertEquals(1, mine("MemberRegisterInActivities", "11").size());

        final MyActiveActivity my = start(MyActiveActivity.class);
        settle();
        // The list shows the bare activity title, without the points suffix shown on the detail
        // screen.
        assertTrue(PartyBuildActiveTest.names((ListView) my.findViewById(R.id.lv_my_active)).contains("支部书记讲党课"));

        click(detail, R.id.btn_service_right);
        confirm("确定取消报名？");
        waitForToast("已取消报名");
        settle();
        assertEquals("我要报名", text(detail, R.id.btn_service_left));
        // After cancelling, the server holds no registration row for this member and activity.
        assertEquals(0, mine("MemberRegisterInActivities", "11").size());

        // 李四 liked it before: one more, and a reopened detail agrees
        assertEquals("1", text(detail, R.id.tv_like_count));
        click(detail, R.id.ll_like);
        settle();
        // The count rises from 1 to 2 on this screen and on a newly opened one, so the like was
        // stored on the server and not only shown locally.
        assertEquals("2", text(detail, R.id.tv_like_count));
        ActiveDetailActivity again = detail("11");
        assertEquals("2", text(again, R.id.tv_like_count));
        assertEquals(R.mipmap.like_blue, image((ImageView) again.findViewById(R.id.iv_like_pic)));
        assertEquals(1, mine("MemberLikeInActivities", "11").size());

        click(again, R.id.btn_service_right);
        // With the member no longer signed up, the right button leads to a dialog showing the
        // organiser's number; confirming it must produce a dial intent with a tel: URI ending in
        // that number.
        confirm("0000-0000011");
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertTrue(dial.getData().toString().endsWith("0000-0000011"));
    }

    /** 张三's rows of a table for the activity, as the server holds them. */
    static List<JsonObject> mine(String table, final String activityId) {
        // Keeps rows whose MemberId is "1" and whose ActivityId matches; both fields are read with
        // getAsString, so numbers stored in the JSON also match.
        return server.store().filter(table, r -> "1".equals(r.get("MemberId").getAsString()) && activityId.equals(r.get("ActivityId").getAsString()));
    }

    /** An id that the server lists no activity for (one removed since its push): the screen opens empty. */
    @Test
    public void unlistedActivityOpensEmpty() {
        loggedIn();
        ActiveDetailActivity detail = detail("999");
        // The name field stays an empty string rather than the screen failing.
        assertEquals("", text(detail, R.id.tv_service_name));
    }
}
