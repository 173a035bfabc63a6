/*
 * Drives the activities screen end to end against the test server's store. Each test logs in,
 * starts MainActivity, opens the home-menu entry with SelectBean id "3" and takes the
 * PartyBuildActive it starts. The lists of its two fragment pages are found by fragment class
 * through the fragment manager (list). They are read row by row through their adapters (names), so
 * assertions see every row, not only the rows laid out on screen. pick drives a filter popup and
 * treats a new adapter object on the life list as the sign that the list reloaded. oneLabel edits
 * the stored home menu, so the test calls it before MainActivity starts and loads that menu.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.SelectBean;
import com.qualarex.brucezh.nmc.fragment.OrganizeLifeFragment;
import com.qualarex.brucezh.nmc.fragment.VolunteerServiceFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: the activities of the member's organisation, from the home menu, filtered and sorted. */
public class PartyBuildActiveTest extends AppTest {

    @Test
    public void browsesFiltersAndSortsActivities() {
        loggedIn();
        final MainActivity main = start(MainActivity.class);
        final AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.hlv_integral_show_nmc);
        // Polls until the menu has an adapter with entries; without this the loop below could run
        // over an empty menu and click nothing.
        waitFor("the home menu", new Callable<Boolean>() {
            public Boolean call() {
                return menu.getAdapter() != null && menu.getAdapter().getCount() > 0;
            }
        });
        // Matches by the item's id rather than its position, so item "3" is reached wherever it
        // sits; the loop does not stop at a match, so every item with that id is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("3".equals(((SelectBean) menu.getAdapter().getItem(i)).getId())) menu.performItemClick(null, i, i);
        }
        // next returns the activity that main started. Idling the main looper then lets its
        // fragment pages attach, so list() can find their views.
        final PartyBuildActive active = next(main, PartyBuildActive.class);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView life = list(active, OrganizeLifeFragment.class), volunteer = list(active, VolunteerServiceFragment.class);
        waitFor("both lists", new Callable<Boolean>() {
            public Boolean call() {
                return life.getAdapter() != null && volunteer.getAdapter() != null;
            }
        });
        // 张三's branch (东城一社区): its 组织生活 and 志愿服务 activities, newest first
        assertEquals(Arrays.asList("支部书记讲党课", "主题党日：重温入党誓词"), names(life));
        assertEquals(Arrays.asList("社区文明交通劝导"), names(volunteer));

        // the street popup lists the branch; picking it filters both lists by it
        pick(active, R.id.ll_active_ascription, 0, "东城一社区");
        assertEquals(Arrays.asList("支部书记讲党课", "主题党日：重温入党誓词"), names(life));

        // three more likes make the older activity the hotter one: heat puts it first, time puts it back
        for (int member = 1; member <= 3; member++) {
            // Each like pairs a member with ActivityId 1. They are added after the first load, so
            // only the reload triggered by the heat filter can count them.
            JsonObject like = new JsonObject();
            like.addProperty("MemberId", member);
            like.addProperty("ActivityId", 1);
            server.store().add("MemberLikeInActivities", like);
        }
        pick(active, R.id.ll_active_vitality, 0, "活动热度");
        assertEquals(Arrays.asList("主题党日：重温入党誓词", "支部书记讲党课"), names(life));
        pick(active, R.id.ll_active_vitality, 1, "活动时间");
        assertEquals(Arrays.asList("支部书记讲党课", "主题党日：重温入党誓词"), names(life));

        // Position 1 is the second row under time order, the older activity: the one given three
        // likes, whose id is 1, so the detail screen must receive ActivityId "1".
        life.performItemClick(null, 1, 1);
        ActiveDetailActivity detail = next(active, ActiveDetailActivity.class);
        assertEquals("1", detail.getIntent().getStringExtra("ActivityId"));
    }

    /** A menu item with one tab label: the activities screen opens, its first tab showing that label. */
    @Test
    public void opensWithOneTabLabel() {
        // The label set on the returned sub-item is the text the first tab must show.
        JsonObject life = oneLabel("3");
        life.addProperty("Label", "支部生活");
        loggedIn();
        MainActivity main = start(MainActivity.class);
        final AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.hlv_integral_show_nmc);
        waitFor("the home menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        // Clicks the third menu position directly instead of searching for id "3" as the other
        // tests do.
        menu.performItemClick(null, 2, 2);
        PartyBuildActive active = next(main, PartyBuildActive.class);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) active.findViewById(R.id.tl_active_tabLayout);
        // Each tab uses a custom view, so the title is read from its tv_tab_title rather than from
        // the tab's own text.
        assertEquals("支部生活", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
    }

    /** Leaves only the first sub-item of the home menu's item editable, and answers that sub-item. */
    static JsonObject oneLabel(String menuId) {
        // Walks the children of the first Models record, the home menu's items. For the item with
        // the wanted Id, every sub-item from index 1 on is marked not editable and index 0 is
        // returned for the caller to change.
        for (JsonElement item : server.store().all("Models").get(0).getAsJsonArray("Children")) {
            JsonArray sub = item.getAsJsonObject().getAsJsonArray("Children");
            if (!menuId.equals(item.getAsJsonObject().get("Id").getAsString())) continue;
            for (int i = 1; i < sub.size(); i++) sub.get(i).getAsJsonObject().addProperty("IsEditable", false);
            return sub.get(0).getAsJsonObject();
        }
        // Reached only when no item has that Id, so a bad id fails the test with the id in the
        // message.
        throw new AssertionError("no menu item " + menuId);
    }

    /**
     * An activity with no time set yet, among enough others to scroll: once its row is reused by
     * scrolling down and back up, it shows no time or state of another activity.
     */
    @Test
    public void anActivityWithoutTimeShowsNone() {
        loggedIn();
        // i runs 0 to 5, adding six copies of activity 11 with their Id dropped; copy 0 also loses
        // StartTime and EndTime. With the two seeded life activities this gives the 8 rows waited
        // for below.
        for (int i = 0; i <= 5; i++) {
            JsonObject a = server.store().byId("Activities", "11").deepCopy();
            a.remove("Id");
            a.addProperty("ActivityName", i == 0 ? "党员冬训（时间待定）" : "党员学习会" + i);
            if (i == 0) {
                a.remove("StartTime");
                a.remove("EndTime");
            }
            server.store().add("Activities", a);
        }
        final MainActivity main = start(MainActivity.class);
        final AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.hlv_integral_show_nmc);
        waitFor("the home menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("3".equals(((SelectBean) menu.getAdapter().getItem(i)).getId())) menu.performItemClick(null, i, i);
        }
        final PartyBuildActive active = next(main, PartyBuildActive.class);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView life = list(active, OrganizeLifeFragment.class);
        waitFor("the list", () -> life.getAdapter() != null && life.getAdapter().getCount() == 8);
        // Under the default time order the activity without a time comes first.
        assertEquals("党员冬训（时间待定）", names(life).get(0));
        // Scrolling half a list height twenty times down and twenty times back up makes the list
        // reuse row views. Row 0 can then be refilled into a view that showed a timed activity,
        // and the empty time and integral texts check that the adapter cleared them.
        for (int i = 0; i < 20; i++) life.scrollListBy(life.getHeight() / 2);
        for (int i = 0; i < 20; i++) life.scrollListBy(-life.getHeight() / 2);
        View row = life.getChildAt(0);
        assertEquals(0, life.getFirstVisiblePosition());
        assertEquals("党员冬训（时间待定）", ((TextView) row.findViewById(R.id.tv_active_name1)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_active_time)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_active_integral)).getText().toString());
    }

    /** Opens a filter's popup, checks the row's text and taps it; waits for the list to reload. */
    private void pick(PartyBuildActive active, int filter, int row, String text) {
        // The adapter is recorded before the tap, because the wait below ends only once the list
        // holds a different adapter instance.
        click(active, filter);
        // The popup is found through the application's latest PopupWindow, and its row is built
        // with getView(row, null, pop) so its label can be read without layout.
        ListView pop = (ListView) shadowOf(active.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        assertEquals(text, ((TextView) pop.getAdapter().getView(row, null, pop).findViewById(R.id.pop_item_active)).getText().toString());
        final ListView life = list(active, OrganizeLifeFragment.class);
        final Object before = life.getAdapter();
        pop.performItemClick(null, row, row);
        waitFor("the list again", new Callable<Boolean>() {
            public Boolean call() {
                return life.getAdapter() != before;
            }
        });
    }

    /**
     * Matches the exact class with ==, so a subclass page is not found; an AssertionError names
     * the page when no attached fragment matches.
     */
    static ListView list(PartyBuildActive active, Class<? extends Fragment> page) {
        for (Fragment f : active.getSupportFragmentManager().getFragments()) {
            if (page == f.getClass()) return (ListView) f.getView().findViewById(R.id.lv_ptr_active);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view inflates each row fresh, so rows beyond the visible
            // area are read as well.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_active_name1)).getText().toString());
        }
        return names;
    }
}
