/*
 * Checks the points features reached from MainActivity's personal-centre tab against the test
 * server's store. Every test enters through mine(), which logs in, starts MainActivity and opens
 * that tab, then clicks through to the ranking, the rules, the weekly sign-in or the mall.
 * Expected values are either seeded literals or read from the store itself (points, ActivityTypes,
 * MemberProducts), so assertions compare screen text with what the server holds. rows and count
 * read list rows through the adapter with headers and footers left out. The last test adds members
 * to push the branch ranking past a 50-row page.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import memberservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Points, from the personal centre: the ranking and a member's detail, the rules, the weekly sign-in, the mall. */
public class PointsTest extends AppTest {

    /**
     * After the day's sign-in (MainActivity's start) the member's score is the points of all they
     * did, the rows go by points, and a row lists the member's records.
     */
    @Test
    public void ranksByThePointsOfWhatMembersDid() {
        // Moves member 3 into organisation 4, the logged-in member's branch, so the ranking has a
        // second row with 0 points.
        server.store().member("3").addProperty("OrganizationId", 4);
        MainActivity main = mine();
        // MainActivity's start records the daily sign-in as member 1 taking part in activity 5.
        // The points are asserted only once that record exists: 1 for the sign-in plus 5 and 5 for
        // the two activities listed below give 11.
        waitFor("the daily sign-in", () -> !server.store().filter("MemberParticipateInActivities",
                p -> "1".equals(Store.str(p, "MemberId")) && "5".equals(Store.str(p, "ActivityId"))).isEmpty());
        assertEquals(11, server.store().points("1"));

        click(main, R.id.tv_mine_rank);
        ActivityRank rank = next(main, ActivityRank.class);
        final ViewPager pager = (ViewPager) rank.findViewById(R.id.vp_activity_rank_detail_content);
        waitFor("the tabs", () -> pager.getAdapter() != null);
        assertEquals("东城街道第一社区党支部", pager.getAdapter().getPageTitle(0));
        final Fragment branch = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The score text and the row list arrive separately, so the wait requires both the branch
        // score "11" and the list's adapter.
        waitFor("the ranking", () -> branch.getView() != null && "11".equals(text(branch.getView(), R.id.tv_branch_score))
                && ((ListView) branch.getView().findViewById(R.id.lv_fragment_branch_item)).getAdapter() != null);
        assertEquals("1", text(branch.getView(), R.id.tv_branch_range));
        ListView rows = (ListView) branch.getView().findViewById(R.id.lv_fragment_branch_item);
        assertEquals("[1 张三 11, 2 王五 0]", rows(rows, R.id.tv_rank_item_range, R.id.tv_rank_item_name, R.id.tv_rank_item_score).toString());

        // Position getHeaderViewsCount() is the first data row, the top-ranked member 1, whose
        // records the detail screen then lists.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        ActivityScoreDetail detail = next(rank, ActivityScoreDetail.class);
        final ListView records = (ListView) detail.findViewById(R.id.lv_score_detail_content);
        waitFor("the records", () -> records.getAdapter() != null);
        // Records come newest first; the sign-in row carries today's date, the first 10 characters
        // of Store.now().
        assertEquals("[每日签到 " + Store.now().substring(0, 10) + " +1, 社区环境整治志愿服务 2025-12-27 +5, 主题党日：重温入党誓词 2025-12-20 +5]",
                rows(records, R.id.tv_attend_score_item_times, R.id.tv_attend_score_item_total, R.id.tv_attend_score_item_month).toString());
    }

    /** The rules: each group's table lists the seeded activity types under it. */
    @Test
    public void listsTheRulesOfTheSeededTypes() {
        MainActivity main = mine();
        click(main, R.id.tv_mine_integral_explain);
        IntegralExplainActivity rules = next(main, IntegralExplainActivity.class);
        final LinearLayout[] tables = {(LinearLayout) rules.findViewById(R.id.ll_party_pay),
                (LinearLayout) rules.findViewById(R.id.ll_phone_private), (LinearLayout) rules.findViewById(R.id.ll_phone_class)};
        // Only the third table is waited for before all three are read.
        waitFor("the rules", () -> tables[2].getChildCount() > 0);
        // Group g is shown in tables[g - 1] and matches ActivityTypes whose ParentId is g. The
        // lists are compared in order, so the table must keep the store's order.
        for (int group = 1; group <= 3; group++) {
            List<String> seeded = new ArrayList<>();
            for (JsonObject t : server.store().all("ActivityTypes")) {
                if (String.valueOf(group).equals(Store.str(t, "ParentId"))) seeded.add(Store.str(t, "Name") + " " + Store.str(t, "Detail"));
            }
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < tables[group - 1].getChildCount(); i++) {
                View row = tables[group - 1].getChildAt(i);
                // Rows use two layouts; the presence of tv_explain_top_name decides whether the
                // top or bottom name and value ids are read.
                boolean top = row.findViewById(R.id.tv_explain_top_name) != null;
                shown.add(text(row, top ? R.id.tv_explain_top_name : R.id.tv_explain_bottom_name) + " "
                        + text(row, top ? R.id.tv_explain_top_value : R.id.tv_explain_bottom_value));
            }
            assertEquals(seeded, shown);
        }
    }

    /** The weekly sign-in raises the count of weeks once; a second one that week is refused. */
    @Test
    public void signsInOnceAWeek() {
        MainActivity main = mine();
        click(main, R.id.tv_mine_task_sign);
        final TaskSignActivity sign = next(main, TaskSignActivity.class);
        // The seeded data starts the member at two counted weeks.
        waitFor("the count", () -> "累计签到2周".equals(text(sign, R.id.btn_sign_display)));
        // One tap adds the week and must also disable the button, so both are awaited together.
        click(sign, R.id.ll_task_sign);
        waitFor("the new count", () -> "累计签到3周".equals(text(sign, R.id.btn_sign_display))
                && !sign.findViewById(R.id.ll_task_sign).isEnabled());

        click(sign, R.id.ll_task_sign);
        waitFor("the refusal", () -> ShadowToast.showedToast("本周已签到"));
        // Still three records for member 1 after the refused tap, so the second sign-in stored
        // nothing.
        assertEquals(3, server.store().filter("WeeklySignIns", r -> "1".equals(Store.str(r, "MemberId"))).size());
        assertEquals("累计签到3周", text(sign, R.id.btn_sign_display));
    }

    /** The mall lists the products by type, opens one, and shows the member's exchanges. */
    @Test
    public void listsTheProductsAndOpensOne() {
        MainActivity main = mine();
        click(main, R.id.tv_mine_points_mall);
        final PointsMallActivity mall = next(main, PointsMallActivity.class);
        final ListView list = (ListView) mall.findViewById(R.id.lv_points_mall);
        waitFor("the products", () -> list.getAdapter() != null);
        assertEquals("[党员学习笔记本 50积分, 党徽 30积分]", rows(list, R.id.tv_points_mall_item_name, R.id.tv_points_mall_item_points).toString());
        // Position 1 is the second product row, the one the detail texts are checked against.
        list.performItemClick(null, 1, 1);
        ActivityProductDetail detail = next(mall, ActivityProductDetail.class);
        assertEquals("党徽 30积分 标准党徽一枚。", text(detail, R.id.tv_product_detail_name) + " "
                + text(detail, R.id.tv_product_detail_score) + " " + text(detail, R.id.tv_activity_product_detail_function));

        click(mall, R.id.tv_points_mall_virtual);
        waitFor("the virtual products", () -> list.getAdapter() != null);
        assertEquals("[电子书：党史学习读本 20积分]", rows(list, R.id.tv_points_mall_item_name, R.id.tv_points_mall_item_points).toString());
        click(mall, R.id.tv_points_mall_exchange);
        waitFor("the exchanges", () -> list.getAdapter() != null);
        // An exchange row shows the exchange date in the points view; the expected date is the
        // date part of MemberProducts record 1's CreatedDate.
        String exchanged = Store.str(server.store().byId("MemberProducts", "1"), "CreatedDate").substring(0, 10);
        assertEquals("[党徽 " + exchanged + "]", rows(list, R.id.tv_points_mall_item_name, R.id.tv_points_mall_item_points).toString());
    }

    /** 张三 logged in, on MainActivity's third tab. */
    private MainActivity mine() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        // rl_info switches MainActivity to its personal-centre tab, and idling the looper lets
        // that page attach before the caller looks up its views.
        click(main, R.id.rl_info);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows (headers left out), each as the texts of these views. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        // Runs from the first row after the headers up to, but not including, the footers, so the
        // load-more footer never appears in the result.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            // Texts are joined by single spaces with none leading, giving entries such as "1 张三
            // 11".
            for (int id : ids) s.append(s.length() > 0 ? " " : "").append(text(row, id));
            out.add(s.toString());
        }
        return out;
    }

    /** The number of rows the list shows (headers and footers left out). */
    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A page of the ranking that failed to come (the login ran out) comes with the next load-more. */
    @Test
    public void loadsAFailedPageAgain() {
        // Adds 51 members to organisation 4 with distinct phone numbers 13900000000 to
        // 13900000050. With member 1 the branch has 52 members: a first page of 50 and a second
        // page of 2.
        for (int i = 0; i < 51; i++) {
            JsonObject m = server.store().member("3").deepCopy();
            m.remove("Id");
            m.addProperty("PhoneNumber", String.valueOf(13900000000L + i));
            m.addProperty("OrganizationId", 4);
            server.store().add("Members", m);
        }
        MainActivity main = mine();
        click(main, R.id.tv_mine_rank);
        final ViewPager pager = (ViewPager) next(main, ActivityRank.class).findViewById(R.id.vp_activity_rank_detail_content);
        waitFor("the tabs", () -> pager.getAdapter() != null);
        final Fragment branch = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor("the first page", () -> branch.getView() != null && ((ListView) branch.getView().findViewById(R.id.lv_fragment_branch_item)).getAdapter() != null);
        final ListView list = (ListView) branch.getView().findViewById(R.id.lv_fragment_branch_item);
        assertEquals(50, count(list));
        // The last adapter item is the load-more footer, and for a header or footer getView
        // returns that view itself, so clicks go to the real footer.
        final TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Clearing the server's tokens makes the next page request fail; the footer must fall back
        // to its load-more text so the page can be asked for again.
        server.store().tokens.clear();
        more.performClick();
        waitFor("the failed page", () -> "加载更多...".equals(more.getText().toString()));
        // Logging in again restores a token, and the second tap must bring the two missing rows:
        // 50 + 2 = 52.
        loggedIn();
        more.performClick();
        waitFor("the second page", () -> count(list) == 52);
    }
}
