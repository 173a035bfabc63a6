/*
 * Drives the news hub, its "more" list and the post detail screen, checking what they show against
 * the like and comment rows the test server stores. The main test walks from the home menu into
 * the hub, into the more list and onto one post, then likes, unlikes and comments on it with a
 * picture. The privilege test logs in as another member by writing the token, member id and
 * organisation straight into shared preferences, then turns off a stored privilege and opens the
 * post again with the same intent. Other tests change the stored menu labels or a member's avatar
 * before the screen loads, and like() reads the store so the assertions do not rely on the screen
 * alone.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.CommentContentResponse;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import memberservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkStateTest extends HubTest {

    /**
     * From the home tab's menu strip to the news hub, its "more" list and one post there: like it,
     * unlike it, and comment on it with a picture from the gallery.
     */
    @Test
    public void readsLikesAndCommentsOnAPost() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        final WorkStateActivity hub = fromMenu(main, "新闻动态", WorkStateActivity.class);
        // The three news lists hold two posts each and the horizontal strip three entries before
        // anything is opened.
        waitFor("the lists", () -> count(hub, R.id.lv_political_news) == 2 && count(hub, R.id.lv_today_jinchang) == 2
                && count(hub, R.id.lv_party_feature) == 2 && count(hub, R.id.horizontal_info_list) == 3);
        assertEquals("街道党工委召开民主生活会", ((WorkRes) item(hub, R.id.lv_political_news, 0)).getTitle());
        ((AdapterView<?>) hub.findViewById(R.id.horizontal_info_list)).performItemClick(null, 0, 0);
        assertEquals("王建国", text(next(hub, PioneerActivity.class), R.id.tv_pioneer_detail_name));

        click(hub, R.id.tv_more_political_news);
        final WorkStateMoreActivity more = next(hub, WorkStateMoreActivity.class);
        waitFor("more", () -> count(more, R.id.lv_work_state_more) == 3);
        ((ListView) more.findViewById(R.id.lv_work_state_more)).performItemClick(null, 2, 2);
        final WorkStateDetailsActivity post = next(more, WorkStateDetailsActivity.class);
        // The post opens with one like and one comment, so the counts start at 1 and 1.
        waitFor("the post", () -> "1赞·1评论".equals(text(post, R.id.tv_work_details_zan_count))
                && count(post, R.id.lv_comment_workstate) == 1 && text(post, R.id.tv_like_people).trim().equals("李四"));
        assertEquals("学习贯彻全会精神宣讲会召开", text(post, R.id.tv_work_details_title));

        // The same button likes on the first click and unlikes on the second, as the stored row
        // appearing and then going shows.
        click(post, R.id.im_work_details_zan);
        waitFor("the like", () -> "2赞·1评论".equals(text(post, R.id.tv_work_details_zan_count))
                && text(post, R.id.tv_like_people).contains("张三"));
        assertNotNull(like());
        click(post, R.id.im_work_details_zan);
        waitFor("the unlike", () -> "1赞·1评论".equals(text(post, R.id.tv_work_details_zan_count)));
        assertNull(like());

        // The stored file work2.jpg is attached as the comment's picture through the picture and
        // delete buttons.
        attach(post, R.id.im_activity_comment_pic, R.id.iv_delete_pic, server.store().files.get("work2.jpg"));
        ((EditText) post.findViewById(R.id.et_comment_content)).setText("学习了，很受启发");
        click(post, R.id.im_activity_comment_send);
        waitFor("the comment", () -> "1赞·2评论".equals(text(post, R.id.tv_work_details_zan_count))
                && count(post, R.id.lv_comment_workstate) == 2);
        CommentContentResponse shown = (CommentContentResponse) item(post, R.id.lv_comment_workstate, 0);
        assertEquals("学习了，很受启发", shown.getContent());
        assertEquals("张三", shown.getMember().getName());
        String url = shown.getImageUrl();
        // Stripping the server's files prefix from the comment's image URL must name a file the
        // store holds; the URL is also the failure message.
        assertNotNull(url, server.store().files.get(url.replace(server.url() + "files/", "")));
    }

    /**
     * A member whose roles may read comments but not write them sees the refusal in the comment
     * box; without the read right the comment area is hidden.
     */
    @Test
    public void commentAreaFollowsThePrivilege() {
        String phone = "13800000003";
        // Logs in as member 3 of organisation 6 by writing the session values directly rather than
        // through the login screen.
        UtilSP.put(context(), "access_token", server.tokenFor(phone));
        UtilSP.put(context(), "memberid", "3");
        UtilSP.put(context(), "organizationId", "6");
        // The from and pushId extras open post 1 directly; the intent is reused for the second
        // start below.
        Intent open = new Intent(context(), WorkStateDetailsActivity.class).putExtra("from", "dong_tai").putExtra("pushId", "1");
        final WorkStateDetailsActivity post = start(WorkStateDetailsActivity.class, open);
        waitFor("the post", () -> count(post, R.id.lv_comment_workstate) == 1);
        // Without the write right, the comment box's hint shows the refusal.
        assertEquals("您的评论权限未开启！", ((EditText) post.findViewById(R.id.et_comment_content)).getHint().toString());
        click(post, R.id.im_activity_comment_pic);
        assertEquals("您的评论权限未开启！", ShadowToast.getTextOfLatestToast());

        // Turns off Read on privilege 14, and a newly started screen then hides the comment area
        // and loads no comments.
        server.store().byId("Privileges", "14").addProperty("Read", false);
        final WorkStateDetailsActivity hidden = start(WorkStateDetailsActivity.class, open);
        waitFor("the post", () -> "学习贯彻全会精神宣讲会召开".equals(text(hidden, R.id.tv_work_details_title)));
        assertEquals(View.GONE, hidden.findViewById(R.id.ll_work_state_comment).getVisibility());
        assertEquals(0, count(hidden, R.id.lv_comment_workstate));
    }

    /** A news menu item with fewer than four section labels still opens its hub and loads it. */
    @Test
    public void opensWithOneSectionLabel() {
        // Changes the stored menu before login and start, so the menu the app loads already
        // carries it.
        PartyBuildActiveTest.oneLabel("1");
        loggedIn();
        final WorkStateActivity hub = fromMenu(start(MainActivity.class), "新闻动态", WorkStateActivity.class);
        waitFor("the lists", () -> count(hub, R.id.lv_political_news) == 2 && count(hub, R.id.horizontal_info_list) == 3);
        assertEquals("他山之石", text(hub, R.id.tv_party_feature));
    }

    /** After 张三 comments, the row of 李四's earlier comment still asks for 李四's avatar. */
    @Test
    public void anEarlierCommenterKeepsHisAvatar() {
        loggedIn();
        // Gives member 2 an avatar so that the row of that member's comment should request it.
        server.store().byId("Members", "2").addProperty("ImageUrl", "@/files/work2.jpg");
        Intent open = new Intent(context(), WorkStateDetailsActivity.class).putExtra("from", "dong_tai").putExtra("pushId", "1");
        final WorkStateDetailsActivity post = start(WorkStateDetailsActivity.class, open);
        waitFor("the post", () -> count(post, R.id.lv_comment_workstate) == 1);
        ((EditText) post.findViewById(R.id.et_comment_content)).setText("学习了");
        click(post, R.id.im_activity_comment_send);
        final ListView comments = (ListView) post.findViewById(R.id.lv_comment_workstate);
        // Waits on child views rather than adapter items, so both rows have been laid out before
        // they are inspected.
        waitFor("the comment", () -> comments.getChildCount() == 2);
        assertEquals("李四", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_username)).getText().toString());
        ImageView avatar = (ImageView) comments.getChildAt(1).findViewById(R.id.civ_comment_icon);
        // Passes if the image loader has a pending URI for the avatar or the avatar no longer
        // shows the default placeholder.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar) != null
                || shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.party_identify);
    }

    /**
     * The first like of member 1 on work 1, or null when there is none.
     */
    private JsonObject like() {
        return server.store().filter("MemberLikeInWorks", l -> "1".equals(Store.str(l, "WorkId")) && "1".equals(Store.str(l, "MemberId")))
                .stream().findFirst().orElse(null);
    }
}
