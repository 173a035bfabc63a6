/*
 * Drives the tutorial hub (videos and articles), the tutorial detail screen and the collected list
 * in the personal centre, checking what the screens show against the rows the test server stores
 * for views, likes, comments and favourites. Each test logs in first and some then edit the
 * server's store (copies of a tutorial, a menu item's children, the access token) before starting
 * a screen, so the app loads the altered data. RecyclerView rows are reached through row(), which
 * measures and lays out the list first so that view holders exist. fromMenu, attach, count and
 * item are inherited helpers; favourite() and the like lookups read the store directly, so the
 * assertions do not depend on what the screen says.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.CommentContentResponse;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;

import memberservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubjectsTest extends HubTest {

    /**
     * From the home menu to the mobile class: read an article (a view counted), like it, comment
     * with a picture, collect it; find it in the collected list of the personal centre, open it
     * from there and uncollect it.
     */
    @Test
    public void readsLikesCommentsAndCollectsATutorial() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        ActivitySubjects hub = fromMenu(main, "手机党课", ActivitySubjects.class);
        final RecyclerView videos = hub.findViewById(R.id.rv_video_container), articles = hub.findViewById(R.id.rv_knowledge_container);
        // Both lists must hold two tutorials before any row is opened.
        waitFor("the lists", () -> rows(videos) == 2 && rows(articles) == 2);

        row(articles, 0).performClick();
        final ActivitySubjectInfo article = next(hub, ActivitySubjectInfo.class);
        // Opening the article counts one view, so the click count reads 1 and no likes or comments
        // are shown yet.
        waitFor("the article", () -> "点击率 1".equals(text(article, R.id.tv_subject_info_browse_count))
                && "0赞·0评论".equals(text(article, R.id.tv_subject_info_zan_count)) && text(article, R.id.tv_subject_info_content).contains("党费交纳规定"));
        assertEquals("党务知识：党费交纳标准", text(article, R.id.tv_subject_info_title));
        // The view is also stored on the server as exactly one MemberInTutorials row for tutorial
        // 4.
        assertEquals(1, server.store().count("MemberInTutorials", "TutorialId", "4"));
        TextView content = article.findViewById(R.id.tv_subject_info_content);
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        Spanned html = (Spanned) content.getText();
        // Offset of the link text in the rendered HTML; the clickable span found at that offset is
        // then invoked directly instead of simulating a touch.
        int link = html.toString().indexOf("党费交纳规定");
        html.getSpans(link, link, ClickableSpan.class)[0].onClick(content);
        // The span opens the web view screen and passes the link target in the "url" extra.
        assertEquals("https://www.example.org/party/dues", next(article, WebViewActivity.class).getIntent().getStringExtra("url"));

        click(article, R.id.im_subject_info_zan);
        waitFor("the like", () -> "1赞·0评论".equals(text(article, R.id.tv_subject_info_zan_count))
                && text(article, R.id.tv_subject_like_people).contains("张三"));
        assertEquals(1, server.store().count("MemberLikeInTutorials", "TutorialId", "4"));

        // The two ids are the picture button and its delete button; the stored file lesson1.jpg is
        // the picture attached to the comment.
        attach(article, R.id.im_subject_comment_pic, R.id.iv_subject_delete_pic, server.store().files.get("lesson1.jpg"));
        ((EditText) article.findViewById(R.id.et_subject_comment_content)).setText("党费标准清楚了");
        click(article, R.id.im_subject_comment_send);
        waitFor("the comment", () -> "1赞·1评论".equals(text(article, R.id.tv_subject_info_zan_count))
                && count(article, R.id.lv_subject_comment_workstate) == 1);
        CommentContentResponse shown = (CommentContentResponse) item(article, R.id.lv_subject_comment_workstate, 0);
        assertEquals("党费标准清楚了", shown.getContent());
        // The comment's picture is served from the server's files path, so the attachment was
        // uploaded rather than kept local; the URL is also the failure message.
        assertTrue(shown.getImageUrl(), shown.getImageUrl().startsWith(server.url() + "files/"));

        // The title bar's right icon toggles the favourite; waitFor polls the store until the row
        // exists.
        article.getIvTitleRight().performClick();
        waitFor("the star", () -> favourite() != null);

        click(main, R.id.rl_info);
        // Switches to the personal centre tab and lets its fragment attach before its collect
        // entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tv_mine_collect);
        final CollectActivity collected = next(main, CollectActivity.class);
        // Switches the collect list to its article tab.
        click(collected, R.id.tv_collect_article);
        waitFor("the collected article", () -> count(collected, R.id.lv_collect) == 1);
        ((ListView) collected.findViewById(R.id.lv_collect)).performItemClick(null, 0, 0);
        final ActivitySubjectInfo again = next(collected, ActivitySubjectInfo.class);
        waitFor("the article again", () -> "1赞·1评论".equals(text(again, R.id.tv_subject_info_zan_count))
                && shadowOf(again.getIvTitleRight().getBackground()).getCreatedFromResId() == R.mipmap.collected);
        again.getIvTitleRight().performClick();
        // Uncollecting from the reopened detail also empties the collected list, which is still
        // open behind it.
        waitFor("the uncollect", () -> favourite() == null && count(collected, R.id.lv_collect) == 0);
        assertEquals(View.VISIBLE, collected.findViewById(R.id.tv_collect_empty).getVisibility());
    }

    /**
     * Opening a video hands its URL to the player, whose pause button pauses it; a comment on it,
     * below an older one, shows at the top of the reloaded list.
     */
    @Test
    public void playsAVideoAndShowsANewCommentFirst() {
        loggedIn();
        ActivitySubjects hub = start(ActivitySubjects.class);
        final RecyclerView videos = hub.findViewById(R.id.rv_video_container);
        waitFor("the videos", () -> rows(videos) == 2);
        // Position 1 is the second video, the one whose file is lesson1.mp4.
        row(videos, 1).performClick();
        final ActivitySubjectInfo video = next(hub, ActivitySubjectInfo.class);
        waitFor("the comments", () -> count(video, R.id.lv_subject_comment_workstate) == 1);
        final TXLivePlayer player = ((TXCloudVideoView) video.findViewById(R.id.video_player)).getPlayer();
        assertEquals(server.url() + "files/lesson1.mp4", player.getPlayUrl());
        // Playback starts when the screen opens, so the first tap on this button pauses it.
        click(video, R.id.iv_start);
        waitFor("the first tap to pause", () -> !player.isPlaying());
        ((EditText) video.findViewById(R.id.et_subject_comment_content)).setText("再看一遍");
        click(video, R.id.im_subject_comment_send);
        waitFor("the comment", () -> count(video, R.id.lv_subject_comment_workstate) == 2);
        // The new comment sits at position 0, above the older one.
        assertEquals("再看一遍", ((CommentContentResponse) item(video, R.id.lv_subject_comment_workstate, 0)).getContent());
    }

    /**
     * Among enough collected videos to scroll, the newest has no summary: once its row is reused
     * by scrolling down and back up, it shows no other video's summary.
     */
    @Test
    public void aCollectedVideoWithoutSummaryShowsNone() {
        loggedIn();
        // Seven collected copies of tutorial 1 (i from 0 to 6), enough for the list to scroll.
        for (int i = 0; i <= 6; i++) {
            JsonObject t = server.store().byId("Tutorials", "1").deepCopy();
            // Without Id the store assigns a new one; it is read back from t after add below, so
            // add is expected to write it there.
            t.remove("Id");
            t.addProperty("Title", "党课视频" + i);
            // Only the first copy has an empty summary.
            if (i == 0) t.addProperty("Content", "");
            server.store().add("Tutorials", t);
            JsonObject f = new JsonObject();
            f.add("TutorialId", t.get("Id"));
            f.addProperty("MemberId", 1);
            // The first copy's CreatedDate is later than the others', so it is the newest
            // favourite and lists first.
            f.addProperty("CreatedDate", i == 0 ? "2026-01-10T09:00:00" : "2026-01-09T09:00:00");
            server.store().add("MemberFavoriteInTutorials", f);
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_info);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tv_mine_collect);
        final CollectActivity collected = next(main, CollectActivity.class);
        final ListView list = (ListView) collected.findViewById(R.id.lv_collect);
        waitFor("the collected videos", () -> count(collected, R.id.lv_collect) == 7);
        // Twenty half-screen scrolls down and twenty back up, so the top row's view is recycled
        // for other videos before it returns.
        for (int i = 0; i < 20; i++) list.scrollListBy(list.getHeight() / 2);
        for (int i = 0; i < 20; i++) list.scrollListBy(-list.getHeight() / 2);
        assertEquals(0, list.getFirstVisiblePosition());
        View row = list.getChildAt(0);
        assertEquals("党课视频0", ((TextView) row.findViewById(R.id.tv_video_item_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_video_item_content)).getText().toString());
    }

    /**
     * The first favourite row of member 1 on tutorial 4, or null when there is none.
     */
    private Object favourite() {
        return server.store().filter("MemberFavoriteInTutorials", f -> "4".equals(Store.str(f, "TutorialId"))
                && "1".equals(Store.str(f, "MemberId"))).stream().findFirst().orElse(null);
    }

    private static int rows(RecyclerView list) {
        // Reads 0 while no adapter is set, so waitFor can poll before the lists have loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080 by 1920 exact measure and layout create view holders for the visible
        // positions; without them findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The hub opens on the video page: the knowledge and quiz headers show their own unselected icons. */
    @Test
    public void videoPageShowsTheOtherHeadersUnselected() {
        loggedIn();
        ActivitySubjects hub = start(ActivitySubjects.class);
        assertEquals(R.mipmap.knowledge_normal, shadowOf(((ImageView) hub.findViewById(R.id.iv_subject_head_policy_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.test_select, shadowOf(((ImageView) hub.findViewById(R.id.iv_subject_head_knowledge_img)).getDrawable()).getCreatedFromResId());
    }

    /** The class's menu item with one editable child: the hub opens, that child's label on the video header. */
    @Test
    public void classMenuWithOneEditableChildOpens() {
        loggedIn();
        // Walks the first model's top-level menu items looking for the class item.
        for (JsonElement item : server.store().all("Models").get(0).getAsJsonArray("Children")) {
            if ("手机党课".equals(item.getAsJsonObject().get("Label").getAsString())) {
                JsonArray children = item.getAsJsonObject().getAsJsonArray("Children");
                // Children 1 and 2 are marked not editable, which leaves child 0 as the only
                // editable child.
                children.get(1).getAsJsonObject().addProperty("IsEditable", false);
                children.get(2).getAsJsonObject().addProperty("IsEditable", false);
            }
        }
        ActivitySubjects hub = fromMenu(start(MainActivity.class), "手机党课", ActivitySubjects.class);
        // The video header takes that remaining child's label.
        assertEquals("视频学习", text(hub, R.id.tv_subject_head_video_title_cn));
    }

    /** An article opened from its push: liked, collected and commented on like one opened from the list. */
    @Test
    public void likesCollectsAndCommentsAnArticleFromItsPush() {
        loggedIn();
        final ActivitySubjectInfo article = start(ActivitySubjectInfo.class,
                new Intent(context(), ActivitySubjectInfo.class).putExtra("tutorialId", "4").putExtra("pushType", 6));
        waitFor("the article", () -> "0赞·0评论".equals(text(article, R.id.tv_subject_info_zan_count)));
        click(article, R.id.im_subject_info_zan);
        waitFor("the like", () -> "1赞·0评论".equals(text(article, R.id.tv_subject_info_zan_count)));
        article.getIvTitleRight().performClick();
        waitFor("the star", () -> favourite() != null);
        ((EditText) article.findViewById(R.id.et_subject_comment_content)).setText("党费标准清楚了");
        click(article, R.id.im_subject_comment_send);
        waitFor("the comment", () -> "1赞·1评论".equals(text(article, R.id.tv_subject_info_zan_count)));
        // Each action is stored once on the server, the same as when the article is opened from
        // the list.
        assertEquals(1, server.store().count("TutorialComments", "TutorialId", "4"));
        assertEquals(1, server.store().count("MemberLikeInTutorials", "TutorialId", "4"));
    }

    /** The rights checks refused (the login has expired): the article still shows what its list row carried. */
    @Test
    public void refusedRightsChecksStillShowTheArticle() {
        loggedIn();
        ActivitySubjects hub = start(ActivitySubjects.class);
        final RecyclerView articles = hub.findViewById(R.id.rv_knowledge_container);
        waitFor("the articles", () -> rows(articles) == 2);
        // The token is replaced only after the lists have loaded, so it is the detail screen's
        // requests that are refused.
        UtilSP.put(context(), "access_token", "Bearer expired");
        row(articles, 0).performClick();
        final ActivitySubjectInfo article = next(hub, ActivitySubjectInfo.class);
        // The title still shows, taken from the data the list row passed along.
        waitFor("the article", () -> "党务知识：党费交纳标准".equals(text(article, R.id.tv_subject_info_title)));
    }
}
