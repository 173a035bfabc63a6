/*
 * Drives the live-broadcast screens against the records in server.store(), whose "BroadCasts"
 * entries the app reads and writes. One test opens the live tab of PartyBuildActive as a viewer,
 * taps the first listed broadcast and checks the player it starts; another logs in through
 * LoginActivity as member 2, goes through LiveSettingsActivity into LiveActivity and checks the
 * record's Title and Status after each step. The last two build LiveActivity and
 * LiveSettingsActivity directly to check that the pusher waits for the camera permission and that
 * a quoted title is stored unchanged. liveTab is shared: it selects the third tab and returns the
 * LiveOnlineFragment's view.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.fragment.LiveOnlineFragment;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 and J16: watch a live broadcast; start one as the live manager, and leave it. */
public class LiveTest extends ActivitiesAppTest {

    @Test
    public void watchesABroadcast() {
        loggedIn();
        PartyBuildActive active = start(PartyBuildActive.class);
        View page = liveTab(active);
        // 张三 is no live manager
        assertEquals(View.GONE, page.findViewById(R.id.iv_start_live).getVisibility());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_live_online_list);
        // Two rows in the live list; liveTab has settled the page, so the adapter already holds
        // the server's answer.
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition answers null for a row that isn't laid out, so this
        // relies on the settle in liveTab.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("东城二社区党课直播", ((TextView) first.findViewById(R.id.tv_live_online_title)).getText().toString());

        first.performClick();
        LivePlayActivity play = next(active, LivePlayActivity.class);
        TXLivePlayer player = ((TXCloudVideoView) play.findViewById(R.id.video_view)).getPlayer();
        // The url ends in nmc_2, the same play url asserted for member 2's broadcast in the next
        // test, so the first row is that member's broadcast.
        assertEquals("rtmp://liveplay.nmc.example/live/nmc_2", player.getPlayUrl());
        assertEquals(TXLivePlayer.PLAY_TYPE_LIVE_RTMP, player.getPlayType());
        assertTrue(player.isPlaying());
        // The exit button both finishes the screen and stops the player; the last two checks hold
        // the same player object taken before the click.
        click(play, R.id.iv_exit_play);
        assertTrue(play.isFinishing());
        assertFalse(player.isPlaying());
    }

    @Test
    public void theLiveManagerStartsAndLeavesABroadcast() {
        // 李四 has no broadcast of her own yet
        server.store().all("BroadCasts").removeIf(b -> "2".equals(b.get("UserId").getAsString()));
        // Granting the camera before any screen starts lets LiveActivity push at once, unlike the
        // third test where the grant comes later.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        final LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_user)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        click(login, R.id.btn_login);
        // Login runs asynchronously, so this polls until LoginActivity has asked for its next
        // activity.
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        settle();
        // Only takes the started intent off the login's queue; the MainActivity is never built,
        // and the next screen is started by hand.
        shadowOf(login).getNextStartedActivity(); // MainActivity: the test goes to the activities screen
        PartyBuildActive active = start(PartyBuildActive.class);
        View page = liveTab(active);
        // For this member the start button is visible, unlike the GONE one the viewer sees.
        page.findViewById(R.id.iv_start_live).performClick();
        LiveSettingsActivity settings = next(active, LiveSettingsActivity.class);
        settle();
        // Member 2's record was removed at the start, so the record found after settling is one
        // LiveSettingsActivity created.
        JsonObject live = server.store().find("BroadCasts", "UserId", "2");
        assertEquals("rtmp://liveplay.nmc.example/live/nmc_2", live.get("Url").getAsString());

        // With the title field empty, starting is refused with a toast and no activity is started.
        click(settings, R.id.btn_start_live);
        assertEquals("直播标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).peekNextStartedActivity());
        ((EditText) settings.findViewById(R.id.et_live_title)).setText("李四的党课直播");
        click(settings, R.id.btn_start_live);
        settle();
        LiveActivity on = next(settings, LiveActivity.class);
        TXLivePusher pusher = ((TXCloudVideoView) on.findViewById(R.id.video_view)).getPusher();
        // The pusher takes its push address from the same record's LiveUrl, not from the Url the
        // viewers play.
        assertEquals(live.get("LiveUrl").getAsString(), pusher.getPushUrl());
        assertTrue(pusher.isPushing());
        settle();
        // `live` is not looked up again, so these checks rely on the store updating that same
        // object in place.
        assertEquals("李四的党课直播", live.get("Title").getAsString());
        assertEquals("1", live.get("Status").getAsString());

        click(on, R.id.iv_exit_online_live);
        // Leaving asks for a confirmation first; only after confirming and settling is the push
        // stopped and Status back to "0".
        confirm("确定结束直播？");
        settle();
        assertFalse(pusher.isPushing());
        assertTrue(on.isFinishing());
        assertEquals("0", live.get("Status").getAsString());

        // starting again puts the same broadcast back on air
        page.findViewById(R.id.iv_start_live).performClick();
        settings = next(active, LiveSettingsActivity.class);
        settle();
        // The second visit reuses the existing record, so the title field comes back filled with
        // the earlier title.
        assertEquals("李四的党课直播", text(settings, R.id.et_live_title));
        click(settings, R.id.btn_start_live);
        settle();
        next(settings, LiveActivity.class);
        settle();
        // This check reads a fresh find, so the Status of "1" is what the store holds now.
        assertEquals("1", server.store().find("BroadCasts", "UserId", "2").get("Status").getAsString());
    }

    /**
     * Without the camera permission the push waits for the user's answer; a grant starts it, and
     * the screen going away without the confirmation (the system closing it) stops it.
     */
    @Test
    public void thePushWaitsForTheCameraAndEndsWithTheScreen() {
        loggedIn();
        // The push url and live id come as intent extras, as LiveSettingsActivity would send them.
        Intent open = new Intent(context(), LiveActivity.class).putExtra(LiveActivity.FLAG_PUSH_URL, "rtmp://livepush.nmc.example/live/nmc_1")
                .putExtra(LiveActivity.FLAG_LIVE_ID, "2");
        // setup() runs the activity to resumed; the camera permission has not been granted yet, so
        // no pusher exists.
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, open).setup();
        TXCloudVideoView view = (TXCloudVideoView) c.get().findViewById(R.id.video_view);
        assertNull(view.getPusher());
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 0 with a granted result makes the activity create its pusher and start
        // pushing.
        c.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        TXLivePusher pusher = view.getPusher();
        assertNotNull(pusher);
        assertTrue(pusher.isPushing());
        // The controller ends the activity without the exit confirmation, and the push still
        // stops.
        c.pause().stop().destroy();
        assertFalse(pusher.isPushing());
    }

    /** A title with quotes is sent as typed, and the broadcast starts. */
    @Test
    public void aTitleWithQuotesIsKeptAsTyped() {
        // Logs in as member 2 by writing the token and member id into preferences, skipping the
        // login screen.
        UtilSP.put(context(), "access_token", server.tokenFor("13800000002"));
        UtilSP.put(context(), "memberid", "2");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        LiveSettingsActivity settings = start(LiveSettingsActivity.class);
        settle();
        ((EditText) settings.findViewById(R.id.et_live_title)).setText("\"两学一做\"党课");
        click(settings, R.id.btn_start_live);
        settle();
        next(settings, LiveActivity.class);
        // The title keeps both quotation marks after the round trip to the store.
        assertEquals("\"两学一做\"党课", server.store().find("BroadCasts", "UserId", "2").get("Title").getAsString());
    }

    /** Shows the live tab and waits for its list. */
    View liveTab(PartyBuildActive active) {
        ((TabLayout) active.findViewById(R.id.tl_active_tabLayout)).getTabAt(2).select();
        // Selecting the tab only queues the fragment change; settle lets it attach and load before
        // the search.
        settle();
        for (Fragment f : active.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveOnlineFragment) return f.getView();
        }
        // Reached when no attached fragment is a LiveOnlineFragment.
        throw new AssertionError("no live tab");
    }
}
