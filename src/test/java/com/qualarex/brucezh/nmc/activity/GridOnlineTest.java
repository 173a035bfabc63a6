/*
 * Robolectric tests of the grid online screen (InteractionOnlineActivity) and the detail, reply
 * and picture screens it opens, run against the test server of AppTest; each test checks both what
 * the screen shows and what the server's store then holds. A test logs in, often seeds or edits
 * store rows, starts the screen, then polls until rows appear, because the server's replies arrive
 * asynchronously. Helpers do the shared work: list finds a tab's RecyclerView once its fragment
 * has a view, waitForRow and row find a row by its title, write fills a request dialog, and
 * pickPhoto answers the album pick with a PNG written on disk. Voice recording depends on the
 * Microphone shadow leaving a file, and devicePermissions grants the device permissions before
 * every test.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.fragment.AdvicesFragment;
import com.qualarex.brucezh.nmc.fragment.GridServiceFragment;
import com.qualarex.brucezh.nmc.fragment.OptionAppealFragment;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import memberservice.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19, J20: grid online (InteractionOnlineActivity), its requests and their discussion. */
@Config(shadows = GridOnlineTest.Microphone.class)
public class GridOnlineTest extends AppTest {

    /**
     * The microphone: Robolectric's MediaRecorder writes no file, so on stop this one leaves a
     * small AAC (ADTS) file where the app told the recorder to write.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Replaces MediaRecorder.stop so a recording ends with a real file that the app can
         * upload.
         */
        @Implementation
        @Override
        protected void stop() {
            // The parent stop runs first so the shadow's own recorder state is updated as usual.
            super.stop();
            // getOutputPath is the path the app gave the recorder; try-with-resources closes the
            // stream even when the write fails.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The nine bytes are fixed, so every recording made in these tests uploads the
                // same content.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC, 0, 0});
            } catch (Exception e) {
                // Rethrown unchecked because the overridden stop declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs before each test, granting the permissions at application level so the app's permission
     * checks for recording, photos and storage pass.
     */
    @Before
    public void devicePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 张三 asks a question with a recorded voice (an empty title refused first), opens it from
     * its list and deletes it; seeks help with a photo; gives an advice: each shows in its tab.
     */
    @Test
    public void asksSeeksHelpAndAdvises() {
        loggedIn();
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        // Waits until the questions tab has built its view, since the pager only exists after the
        // privilege reply.
        RecyclerView questions = list(online, GridServiceFragment.class, R.id.rv_question_list);
        // The seeded question showing means the first page has loaded before the dialog is opened.
        waitForRow(questions, "小区路灯损坏多日无人维修");

        click(online, R.id.iv_interac_question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_submit).performClick();
        // Submitting with an empty title is refused with the first string of dialog_submit_confirm
        // as a toast.
        assertEquals(online.getResources().getStringArray(R.array.dialog_submit_confirm)[0], ShadowToast.getTextOfLatestToast());
        write(dialog, "楼道灯不亮", "三楼楼道灯坏了");
        View talk = dialog.findViewById(R.id.btn_interac_press_talk);
        // A press held for three seconds of main-looper time: down at event time 0, up at 3000, so
        // the recording timer runs in between.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        // The button shows 00:03 after the press, while the stored Duration and the detail's
        // length are asserted as 4 seconds.
        assertEquals("00:03", ((TextView) talk).getText().toString());
        dialog.findViewById(R.id.iv_submit).performClick();
        // waitForRow returns the row, so clicking it opens the new question's detail.
        waitForRow(questions, "楼道灯不亮").performClick();
        JsonObject exam = server.store().find("Exams", "Title", "楼道灯不亮");
        assertEquals("4", exam.get("Duration").getAsString());
        String voice = exam.get("VoiceUrl").getAsJsonArray().get(0).getAsString();
        // The last path segment of the voice URL must be a file the server received; for
        // ".../files/a1.aac" the key is "a1.aac".
        assertTrue(server.store().files.containsKey(voice.substring(voice.lastIndexOf('/') + 1)));

        final InteractionDetailActivity detail = next(online, InteractionDetailActivity.class);
        assertEquals("楼道灯不亮", text(detail, R.id.tv_question_detail_title));
        assertEquals("00:04", text(detail, R.id.tv_question_detail_length));
        View answer = detail.findViewById(R.id.iv_answer);
        // The answer button must sit in the lower half of its parent.
        assertTrue(answer.getTop() > ((View) answer.getParent()).getHeight() / 2);
        answer.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // A reply needs only text, so its title is left empty.
        write(dialog, "", "请物业今天处理");
        dialog.findViewById(R.id.iv_submit).performClick();
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_question_comment_list);
        waitFor("the reply", () -> replies.getChildCount() == 1);
        // The question list's row also updates its answer count to "1回答".
        waitFor("the count in the list", () -> "1回答".equals(((TextView) row(questions, "楼道灯不亮").findViewById(R.id.tv_answer_count)).getText().toString()));
        replies.getChildAt(0).performClick();
        CommentDetailActivity reply = next(detail, CommentDetailActivity.class);
        assertEquals("请物业今天处理", text(reply, R.id.tv_comment_detail_content));
        // The title bar's right action deletes the question; the wait needs both the detail
        // finishing and the row gone from the list.
        click(detail, R.id.tv_title_bar_right);
        waitFor("the question gone from its list", () -> detail.isFinishing() && row(questions, "楼道灯不亮") == null);
        assertEquals("0", exam.get("Status").getAsString());

        // Switches to the help tab; the same add button then opens a help request.
        click(online, R.id.tv_interac_request_help);
        click(online, R.id.iv_interac_question);
        dialog = ShadowDialog.getLatestDialog();
        write(dialog, "求助搬家", "周六需要两人帮忙搬家");
        dialog.findViewById(R.id.iv_take_photo).performClick();
        pickPhoto(online);
        final ViewGroup blocks = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.rte_new_content)).getChildAt(0);
        // Waits until the editor's block container holds three children once the picked photo is
        // inserted into the text.
        waitFor("the photo in the text", () -> blocks.getChildCount() == 3);
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForRow(list(online, OptionAppealFragment.class, R.id.rv_help_list), "求助搬家");
        assertTrue(server.store().find("Helps", "Title", "求助搬家").get("Html").getAsString()
                .matches("周六需要两人帮忙搬家<img src='http://.*/files/helps-.*\\.jpg'/> "));

        click(online, R.id.tv_interac_suggestions);
        click(online, R.id.iv_interac_question);
        dialog = ShadowDialog.getLatestDialog();
        write(dialog, "增设快递柜", "建议在小区门口增设快递柜");
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForRow(list(online, AdvicesFragment.class, R.id.rv_advises_list), "增设快递柜");
        assertNotNull(server.store().find("Advises", "Title", "增设快递柜"));
    }

    /**
     * 李四 takes back his like of the seeded advice and likes it again (count, icon and likers
     * follow), comments it with a photo and opens the photo.
     */
    @Test
    public void likesAndCommentsAnAdvice() {
        loggedIn();
        // Written after loggedIn so these values take over the session as member 2 with a token
        // the server issued for that phone number.
        UtilSP.put(context(), "access_token", server.tokenFor("13800000002"));
        UtilSP.put(context(), "memberid", "2");
        UtilSP.put(context(), "userName", "李四");
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        click(online, R.id.tv_interac_suggestions);
        waitForRow(list(online, AdvicesFragment.class, R.id.rv_advises_list), "建议增设社区党员活动室开放时间").performClick();
        final InteractionDetailActivity detail = next(online, InteractionDetailActivity.class);
        // The seeded advice starts with one like, by 李四, and one comment; the text shows likes
        // then comments.
        waitFor("the likes", () -> "1赞·1评论".equals(text(detail, R.id.tv_question_detail_zan_count)));
        assertEquals("李四", text(detail, R.id.tv_like_people).trim());
        final ImageView zan = (ImageView) detail.findViewById(R.id.im_question_detail_zan);

        // A click on the like icon toggles it: this one takes the like back.
        zan.performClick();
        waitFor("the like taken back", () -> "0赞·1评论".equals(text(detail, R.id.tv_question_detail_zan_count)));
        assertEquals(R.mipmap.like_gray, shadowOf(zan.getDrawable()).getCreatedFromResId());
        assertEquals("", text(detail, R.id.tv_like_people).trim());
        zan.performClick();
        waitFor("the like", () -> "1赞·1评论".equals(text(detail, R.id.tv_question_detail_zan_count)));
        assertEquals(R.mipmap.like_blue, shadowOf(zan.getDrawable()).getCreatedFromResId());
        assertEquals("李四", text(detail, R.id.tv_like_people).trim());
        // After taking back and liking again the server holds exactly one like for advice 1.
        assertEquals(1, server.store().count("MemberLikeInAdvises", "AdviseId", "1"));

        click(detail, R.id.im_comment_pic);
        pickPhoto(detail);
        // The delete icon of the picked picture becoming visible is the sign the photo was taken
        // in.
        waitFor("the photo picked", () -> detail.findViewById(R.id.iv_delete_pic).getVisibility() == View.VISIBLE);
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("支持，门口已有空地");
        click(detail, R.id.im_comment_send);
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_question_comment_list);
        // The new comment is the second row and must show its photo.
        waitFor("the comment with its photo", () -> comments.getChildCount() == 2
                && comments.getChildAt(1).findViewById(R.id.iv_photo).getVisibility() == View.VISIBLE);
        assertEquals("1赞·2评论", text(detail, R.id.tv_question_detail_zan_count));
        JsonObject comment = server.store().find("AdviseComments", "Content", "支持，门口已有空地");
        String photo = comment.get("ImageUrl").getAsJsonArray().get(0).getAsString();
        comments.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        BigPictureActivity big = next(detail, BigPictureActivity.class);
        // The picture screen gets a URL ending in the stored file's last segment with its slash,
        // e.g. "/c9.jpg".
        assertTrue(big.getIntent().getStringExtra("ImageUrl").endsWith(photo.substring(photo.lastIndexOf('/'))));
    }

    /** 李四 opens his seeded help request, a reply of 张三's, and sets it as the best answer. */
    @Test
    public void theAskerSetsTheBestAnswer() {
        loggedIn();
        UtilSP.put(context(), "access_token", server.tokenFor("13800000002"));
        UtilSP.put(context(), "memberid", "2");
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        click(online, R.id.tv_interac_request_help);
        // Member 2 opens his own seeded help request, so the best-answer button is offered on its
        // replies.
        waitForRow(list(online, OptionAppealFragment.class, R.id.rv_help_list), "家中老人需要就医陪护").performClick();
        InteractionDetailActivity detail = next(online, InteractionDetailActivity.class);
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_question_comment_list);
        waitFor("the replies", () -> replies.getChildCount() == 2);
        replies.getChildAt(0).performClick();
        final CommentDetailActivity reply = next(detail, CommentDetailActivity.class);
        assertEquals("张三", text(reply, R.id.tv_comment_detail_name));
        click(reply, R.id.btn_comment_detail_best);
        waitFor("the best answer", () -> reply.findViewById(R.id.tv_comment_detail_best).getVisibility() == View.VISIBLE);
        // The first seeded help comment is now flagged as best on the server.
        assertTrue(server.store().byId("HelpComments", "1").get("IsBest").getAsBoolean());
    }

    /**
     * 张三 plays the voice of the second question, asks a new one (the list reloads, the question
     * with an empty length moves to the second row) and plays another voice: that row is
     * refreshed and shows no length.
     */
    @Test
    public void anEmptyQuestionLengthSurvivesARefresh() {
        loggedIn();
        JsonObject exam = server.store().byId("Exams", "1");
        // Question 1 gets a voice and a four-second length so its row can play.
        exam.addProperty("VoiceUrl", "@/files/exam.aac");
        exam.addProperty("Duration", "4");
        // The copy keeps question 1's other fields but drops its Id and voice and has an empty
        // Duration, the case under test.
        JsonObject empty = exam.deepCopy();
        empty.remove("Id");
        empty.remove("VoiceUrl");
        empty.addProperty("Title", "电梯异响");
        empty.addProperty("Duration", "");
        empty.addProperty("CreatedDate", "2026-01-07T08:00:00");
        server.store().add("Exams", empty);
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        RecyclerView questions = list(online, GridServiceFragment.class, R.id.rv_question_list);
        waitForRow(questions, "小区路灯损坏多日无人维修");
        // An empty length shows as 00:00 once its row is bound again.
        playAskAndPlayAgain(online, questions, "楼道灯不亮", "00:00");
    }

    /** The same with advice, whose length comes in the colon form ("00:06"). */
    @Test
    public void aColonAdviceLengthSurvivesARefresh() {
        loggedIn();
        JsonObject advice = server.store().byId("Advises", "1");
        advice.addProperty("VoiceUrl", "@/files/advice.aac");
        advice.addProperty("Duration", "4");
        JsonObject colon = advice.deepCopy();
        colon.remove("Id");
        colon.addProperty("Title", "延长图书室开放时间");
        // Unlike the digits-only Duration of the seeded row, this one is already in colon form and
        // must show as it is.
        colon.addProperty("Duration", "00:06");
        colon.addProperty("CreatedDate", "2026-01-05T09:00:00");
        server.store().add("Advises", colon);
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        click(online, R.id.tv_interac_suggestions);
        RecyclerView advices = list(online, AdvicesFragment.class, R.id.rv_advises_list);
        waitForRow(advices, "建议增设社区党员活动室开放时间");
        playAskAndPlayAgain(online, advices, "增设快递柜", "00:06");
    }

    /** Plays row 1, writes a new entry in the tab and waits for it, plays row 2; row 1 then shows this length. */
    private void playAskAndPlayAgain(InteractionOnlineActivity online, RecyclerView list, String title, String length) {
        // Every voice the player opens reports a length of 4000 ms, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(voice -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Starts playing row 1 before the list reloads.
        list.getChildAt(1).findViewById(R.id.tv_question_audio_play).performClick();
        click(online, R.id.iv_interac_question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        write(dialog, title, "详见标题");
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForRow(list, title);
        // Scrolls so row 2 has a view holder, and idles so layout runs before it is looked up.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Playing another row makes row 1 bind again; its length text must still be the expected
        // one.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_question_audio_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View refreshed = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(length, ((TextView) refreshed.findViewById(R.id.tv_question_audio_length)).getText().toString());
    }

    /** The list of a tab, once the pager (built on the privilege reply) has it. */
    private RecyclerView list(InteractionOnlineActivity online, Class<? extends Fragment> tab, int id) {
        // A one-element array lets the lambda hand back the list it finds.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor("the tab " + tab.getSimpleName(), () -> {
            for (Fragment f : online.getSupportFragmentManager().getFragments()) {
                // Only a fragment of the given class that already has a view counts; the id is
                // looked up in that view.
                if (tab.isInstance(f) && f.getView() != null) found[0] = (RecyclerView) f.getView().findViewById(id);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Scans only the attached children, so a row scrolled off screen is not found and null comes
     * back; each child must hold a tv_question_title.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_question_title);
            if (title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private View waitForRow(final RecyclerView list, final String title) {
        // The row is looked up again after the wait and returned, ready to click.
        waitFor("the row " + title, () -> row(list, title) != null);
        return row(list, title);
    }

    /** Types a title and the text of a RequestDialog. */
    private static void write(Dialog dialog, String title, String text) {
        ((EditText) dialog.findViewById(R.id.et_req_question_title)).setText(title);
        // The rich editor's first child holds the text blocks, and the first block is the text
        // field.
        ViewGroup blocks = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.rte_new_content)).getChildAt(0);
        ((EditText) blocks.getChildAt(0)).setText(text);
    }

    /**
     * The gallery: picks "from the album" in the photo menu and hands back a small picture that
     * the test writes, as the gallery would (a Uri whose DATA column is the file).
     */
    private void pickPhoto(Activity activity) {
        // Picks the album entry of the photo menu; the app must then have started an ACTION_PICK
        // for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_menu_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        final File file = new File(context().getCacheDir(), "photo.png");
        try {
            // A 40 by 30 picture is written to the cache directory as the picked file.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The Uri is registered with the content resolver below, so the app's query for it gets
        // this cursor.
        Uri uri = Uri.parse("content://gallery.test/images/7");
        // The cursor answers any column with index 0 and any string with the file's path, so
        // reading the DATA column yields the PNG.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getAbsolutePath();
            }

            // Closing does nothing, so the app can close the cursor after reading it.
            @Override
            public void close() {
            }
        });
        // Hands the pick result to the activity as the gallery does, with the Uri as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** 张三 plays the voice of a reply to his question and pauses it: the reply shows its whole length again. */
    @Test
    public void pausingARepliesVoice() {
        loggedIn();
        JsonObject seeded = server.store().byId("ExamComments", "1");
        // Gives the seeded reply to question 1 a voice of four seconds.
        seeded.getAsJsonArray("VoiceUrl").add("@/files/reply.aac");
        seeded.addProperty("Duration", "4");
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        waitForRow(list(online, GridServiceFragment.class, R.id.rv_question_list), "小区路灯损坏多日无人维修").performClick();
        InteractionDetailActivity detail = next(online, InteractionDetailActivity.class);
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_question_comment_list);
        waitFor("the reply", () -> replies.getChildCount() == 1);
        TextView play = (TextView) replies.getChildAt(0).findViewById(R.id.tv_question_audio_play);
        TextView length = (TextView) replies.getChildAt(0).findViewById(R.id.tv_question_audio_length);
        play.performClick();
        // After 2.5 seconds of playing the length reads 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", length.getText().toString());
        // The second click pauses: the button shows the play text and the length returns to the
        // whole 00:04.
        play.performClick();
        assertEquals(detail.getString(R.string.play), play.getText().toString());
        assertEquals("00:04", length.getText().toString());
    }

    /** When the grid rights can't be had (an expired login), the help and advice pages still open. */
    @Test
    public void openingWithoutTheGridRights() {
        loggedIn();
        // A token the server refuses makes the rights request fail.
        UtilSP.put(context(), "access_token", "Bearer expired");
        final InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        final ViewPager pages = (ViewPager) online.findViewById(R.id.vp_interac_container);
        waitFor("the pages", () -> pages.getAdapter() != null);
        // Only the help and advice pages are built, and the question title bar is hidden.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.GONE, online.findViewById(R.id.rl_interac_question_title).getVisibility());
    }

    /** The seeded row of a table gets a voice of five seconds. */
    private static void withVoice(String table) {
        // The seeded row 1 of the table gets a one-element voice list and a length of five
        // seconds.
        JsonArray voices = new JsonArray();
        voices.add("@/files/voice1.aac");
        server.store().byId(table, "1").add("VoiceUrl", voices);
        server.store().byId(table, "1").addProperty("Duration", "5");
    }

    /** Pausing a question's voice stops its countdown and shows its whole length again. */
    @Test
    public void pausesAVoice() {
        loggedIn();
        withVoice("Exams");
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        View row = waitForRow(list(online, GridServiceFragment.class, R.id.rv_question_list), "小区路灯损坏多日无人维修");
        TextView play = (TextView) row.findViewById(R.id.tv_question_audio_play), length = (TextView) row.findViewById(R.id.tv_question_audio_length);
        play.performClick();
        // Pauses two seconds in; idling five more seconds, past the voice's end, shows no
        // countdown resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("播放 00:05", play.getText() + " " + length.getText());
    }

    /** Leaving the screen while a help request's or an advice's voice plays stops it. */
    @Test
    public void leavesWhileAVoicePlays() {
        loggedIn();
        withVoice("Helps");
        withVoice("Advises");
        leaveWhilePlaying(R.id.tv_interac_request_help, OptionAppealFragment.class, R.id.rv_help_list, "家中老人需要就医陪护");
        leaveWhilePlaying(R.id.tv_interac_suggestions, AdvicesFragment.class, R.id.rv_advises_list, "建议增设社区党员活动室开放时间");
    }

    private void leaveWhilePlaying(int tab, Class<? extends Fragment> fragment, int listId, String title) {
        // Built with a controller so the test can drive the lifecycle through to destroy.
        ActivityController<InteractionOnlineActivity> online = Robolectric.buildActivity(InteractionOnlineActivity.class).setup();
        click(online.get(), tab);
        waitForRow(list(online.get(), fragment, listId), title).findViewById(R.id.tv_question_audio_play).performClick();
        // The screen is destroyed while the voice plays; idling six seconds, past the five-second
        // voice, runs any timers left, and the test passes if none throws.
        online.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** The advices failing to load after the member has left the screen (a slow reply) is a toast. */
    @Test
    public void aListFailingAfterLeavingIsAToast() {
        loggedIn();
        ActivityController<InteractionOnlineActivity> online = Robolectric.buildActivity(InteractionOnlineActivity.class).setup();
        click(online.get(), R.id.tv_interac_suggestions);
        waitForRow(list(online.get(), AdvicesFragment.class, R.id.rv_advises_list), "建议增设社区党员活动室开放时间");
        // With no tokens left on the server, the next advices request is refused.
        server.store().tokens.clear();
        synchronized (server) { // the server answers once the member has left
            // The pause-resume pair and the destroy all happen while the server's monitor is held,
            // so the refused reply comes only after the screen is gone.
            online.pause().resume();
            online.pause().stop().destroy();
        }
        // showedToast checks every toast shown, not only the latest.
        waitFor("the toast", () -> ShadowToast.showedToast(context().getString(R.string.get_advises_list_fail)));
    }

    /**
     * 张三 edits his question from its list: a title and text with quotes and backslashes, as
     * HTML has, and a picture from the album, which the edit dialog shows and stores.
     */
    @Test
    public void editsAQuestionWithQuotesAndAPicture() {
        loggedIn();
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        RecyclerView questions = list(online, GridServiceFragment.class, R.id.rv_question_list);
        waitForRow(questions, "小区路灯损坏多日无人维修").findViewById(R.id.iv_edit_service).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In Java source "C:\\灯" is C:\灯, so the text carries a single backslash and double
        // quotes.
        write(dialog, "路灯\"又\"坏了", "见<a href=\"C:\\灯\">照片</a>");
        dialog.findViewById(R.id.iv_take_photo).performClick();
        pickPhoto(online);
        final ViewGroup blocks = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.rte_new_content)).getChildAt(0);
        waitFor("the photo in the text", () -> blocks.getChildCount() == 3);
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForRow(questions, "路灯\"又\"坏了");
        // The regex "\\\\" matches one backslash, so the stored HTML keeps the text as typed,
        // followed by the picture's img tag.
        assertTrue(Store.str(server.store().byId("Exams", "1"), "Html")
                .matches("见<a href=\"C:\\\\灯\">照片</a><img src='http://.*/files/helps-.*\\.jpg'/> "));
    }

    /** A recording deleted before the question is submitted is not sent with it. */
    @Test
    public void aDeletedRecordingIsNotSent() {
        loggedIn();
        InteractionOnlineActivity online = start(InteractionOnlineActivity.class);
        RecyclerView questions = list(online, GridServiceFragment.class, R.id.rv_question_list);
        click(online, R.id.iv_interac_question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        write(dialog, "楼道灯不亮", "三楼楼道灯坏了");
        View talk = dialog.findViewById(R.id.btn_interac_press_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Deletes the recording just made before submitting.
        dialog.findViewById(R.id.tv_delete).performClick();
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForRow(questions, "楼道灯不亮");
        // The stored question then has no Duration, read as null through Store.str.
        assertNull(Store.str(server.store().find("Exams", "Title", "楼道灯不亮"), "Duration"));
    }
}
