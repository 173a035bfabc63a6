/*
 * Drives the home tab of the main screen: its banner pager, its menu strip and its featured posts,
 * plus the screens each of them opens. Tests add copies of stored works or carousels before
 * starting MainActivity, so the tab loads the altered data, then wait with rows() until the
 * expected number of child views is laid out. A clicked banner page or menu item is identified
 * from the intent it starts, by class name and extras, while texts() collects a row's visible
 * strings so that titles can be compared as lists. Other tests cover leaving the screen mid-load
 * and a post whose empty picture must keep the placeholder after its row is reused.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.CurrentNewsActivity;
import com.qualarex.brucezh.nmc.activity.ExcellentActivity;
import com.qualarex.brucezh.nmc.activity.InfoPublicActivity;
import com.qualarex.brucezh.nmc.activity.MainActivity;
import com.qualarex.brucezh.nmc.activity.PartyBuildActive;
import com.qualarex.brucezh.nmc.activity.WebViewActivity;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.server.response.WorkRes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomepageTest extends AppTest {

    /** The texts that a view and the views inside it show, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Counts child views, not adapter items, so the wait also covers layout.
     */
    private static Callable<Boolean> rows(final ViewGroup list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == n;
            }
        };
    }

    /**
     * The home tab shows the seeded banner, the menu strip and the featured posts; a banner page
     * opens what it names, a menu item its hub with its part of the menu tree (or its news list),
     * "more" the whole list.
     */
    @Test
    public void showsBannerMenuAndFeaturedPosts() {
        loggedIn();
        for (String title : new String[]{"较早的精选一", "较早的精选二"}) { // six featured posts bring "more"
            // Copies of work 1 with Id removed so that the store assigns new ones, dated earlier
            // than the seeded posts.
            JsonObject w = server.store().byId("Works", "1").deepCopy();
            w.remove("Id");
            w.addProperty("Title", title);
            w.addProperty("CreatedDate", "2025-12-01T09:00:00");
            server.store().add("Works", w);
        }
        final MainActivity main = start(MainActivity.class);
        ViewGroup featured = (ViewGroup) main.findViewById(R.id.lv_integral_show_nmc);
        // The home tab shows five rows even though six featured posts exist.
        waitFor("the featured posts", rows(featured, 5));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) titles.add(texts(featured.getChildAt(i)).get(0));
        // Newest first: the four seeded posts, then the second older copy; the first older copy
        // shows only in the more list.
        assertEquals(Arrays.asList("党员志愿者清扫积雪", "“红色网格”让服务更贴心", "社区党员冬季送温暖", "学习贯彻全会精神宣讲会召开", "较早的精选二"), titles);

        // The banner view's first child is the pager, and the pager's children are its pages.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_info_fragment_homepage_nmc)).getChildAt(0);
        waitFor("the banner", rows(pager, 2));
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pager.getChildAt(i).performClick();
            Intent it = shadowOf(main).getNextStartedActivity();
            // Each opened screen is recorded as its simple class name plus the ActivityId and
            // pushId extras, null where absent.
            opened.add(it.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                    + it.getStringExtra("ActivityId") + " " + it.getStringExtra("pushId"));
        }
        // Sorted, so the check does not depend on the order of the pages.
        Collections.sort(opened);
        assertEquals(Arrays.asList("ActiveDetailActivity 1 null", "WorkStateDetailsActivity null 2"), opened);

        AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.hlv_integral_show_nmc);
        waitFor("the menu", rows(menu, 7));
        assertEquals(Arrays.asList("新闻动态", "手机党课", "参加活动", "网格在线", "我的积分", "时事新闻", "信息公开"), texts(menu));
        // Position 5 opens the news list, whose first row opens a web view.
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        CurrentNewsActivity news = next(main, CurrentNewsActivity.class);
        final ListView newsList = (ListView) news.findViewById(R.id.lv_loading_more);
        waitFor("the news", () -> newsList.getAdapter() != null && newsList.getAdapter().getCount() == 2);
        newsList.performItemClick(null, 0, 0);
        next(news, WebViewActivity.class);
        menu.performItemClick(menu.getChildAt(6), 6, 6);
        final ListView infoList = (ListView) next(main, InfoPublicActivity.class).findViewById(R.id.lv_info_public);
        waitFor("the public information", () -> infoList.getAdapter() != null && infoList.getAdapter().getCount() == 2);

        menu.performItemClick(menu.getChildAt(2), 2, 2);
        // Peeked rather than taken, so next(...) can still consume the intent and check its class.
        ChildrenBean child = (ChildrenBean) shadowOf(main).peekNextStartedActivity().getSerializableExtra("child");
        assertEquals("参加活动", child.getLabel());
        assertEquals("组织生活", child.getChildren().get(0).getLabel());
        next(main, PartyBuildActive.class);

        click(main, R.id.tv_suggest_more_nmc);
        ExcellentActivity more = next(main, ExcellentActivity.class);
        final ListView all = (ListView) more.findViewById(R.id.lv_excellent_active_more);
        waitFor("the whole list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The more list holds all six featured posts, the four seeded and the two copies.
                return all.getAdapter() != null && all.getAdapter().getCount() == 6;
            }
        });
        // Position 5, the last, is the oldest copy, the one the home tab left out.
        assertEquals("较早的精选一", ((WorkRes) all.getAdapter().getItem(5)).getTitle());
    }

    /** A banner page of a model that the app has no screen for opens nothing. */
    @Test
    public void aBannerOfAnotherModelOpensNothing() {
        loggedIn();
        JsonObject notice = server.store().byId("Carousels", "2").deepCopy();
        notice.remove("Id");
        // A copy of carousel 2 whose model has no screen in the app, which makes three banner
        // pages.
        notice.getAsJsonObject("Extra").addProperty("Model", "Notice");
        server.store().add("Carousels", notice);
        MainActivity main = start(MainActivity.class);
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_info_fragment_homepage_nmc)).getChildAt(0);
        waitFor("the banner", rows(pager, 3));
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pager.getChildAt(i).performClick();
            Intent it = shadowOf(main).getNextStartedActivity();
            // A page that opens nothing leaves no intent and is skipped; an intent without a
            // component would show as "no screen".
            if (it != null) opened.add(it.getComponent() == null ? "no screen" : it.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        Collections.sort(opened);
        assertEquals(Arrays.asList("ActiveDetailActivity", "WorkStateDetailsActivity"), opened);
    }

    /** Leaving the app while the home tab's first load is under way: its replies still arrive without harm. */
    @Test
    public void repliesAfterLeaving() {
        loggedIn();
        // setup() takes the activity through create, start and resume, which begins the home tab's
        // first load.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final ViewPager pager = (ViewPager) ((ViewGroup) main.get().findViewById(R.id.banner_info_fragment_homepage_nmc)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the refresh has begun
        main.pause().stop().destroy();
        // The pager keeps receiving its adapter after destroy, so the late replies are handled.
        waitFor("the banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    /**
     * The newest featured post has no picture: its row shows the placeholder and loads no other
     * post's picture, on the home tab and in the "more" list once its row is reused by scrolling.
     */
    @Test
    public void aFeaturedPostWithoutPictureShowsThePlaceholder() {
        loggedIn();
        // Four copies of work 1: the one without a picture is the newest, the other three are
        // older.
        for (String title : new String[]{"无图的精选", "较早的精选一", "较早的精选二", "较早的精选三"}) {
            JsonObject w = server.store().byId("Works", "1").deepCopy();
            w.remove("Id");
            w.addProperty("Title", title);
            w.addProperty("ImageUrl", title.startsWith("无图") ? "" : "@/files/work1.jpg");
            w.addProperty("CreatedDate", title.startsWith("无图") ? "2026-01-20T09:00:00" : "2025-12-01T09:00:00");
            server.store().add("Works", w);
        }
        MainActivity main = start(MainActivity.class);
        ViewGroup featured = (ViewGroup) main.findViewById(R.id.lv_integral_show_nmc);
        waitFor("the featured posts", rows(featured, 5));
        assertPlaceholder(featured.getChildAt(0));

        click(main, R.id.tv_suggest_more_nmc);
        final ListView all = (ListView) next(main, ExcellentActivity.class).findViewById(R.id.lv_excellent_active_more);
        // The more list holds eight posts, the four seeded and the four copies.
        waitFor("the whole list", () -> all.getAdapter() != null && all.getAdapter().getCount() == 8);
        // Twenty half-screen scrolls each way, so the top row's view is reused for other posts
        // before it returns.
        for (int i = 0; i < 20; i++) all.scrollListBy(all.getHeight() / 2);
        for (int i = 0; i < 20; i++) all.scrollListBy(-all.getHeight() / 2);
        assertEquals(0, all.getFirstVisiblePosition());
        assertPlaceholder(all.getChildAt(0));
    }

    /**
     * Checks that a row shows the post without a picture, has no image load pending and still
     * shows the loading placeholder.
     */
    private static void assertPlaceholder(View row) {
        assertEquals("无图的精选", texts(row).get(0));
        ImageView picture = (ImageView) row.findViewById(R.id.iv_info_item_image);
        assertNull(ImageLoader.getInstance().getLoadingUriForView(picture));
        assertEquals(R.mipmap.img_loading, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
