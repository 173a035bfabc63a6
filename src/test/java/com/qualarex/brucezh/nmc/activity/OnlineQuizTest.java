/*
 * Plays the online quiz from ActivitySubjects' quiz tab through ActivityAnswerOnline,
 * ActivityAnswerComplete and AnswerRecordActivity, checking the screens and the "MemberAnswers"
 * records in server.store(). Each question is a page of the ViewFlipper, numbered from 0; choose
 * taps an option only on the page on show and waits until all its options are laid out, so option
 * indexes match adapter positions. The quiz list's rows are found by title among laid-out
 * children, so the helpers read only what is on screen. Submitting is the next button on the last
 * page; the tests check refusal with an unanswered question, without the privilege and with an
 * expired token.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.AppTest;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.fragment.FragmentAnswer;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the quiz tab of ActivitySubjects, answering, the score and the review. */
public class OnlineQuizTest extends AppTest {

    /**
     * 张三 opens 党章党规知识测试 (4 questions, key 2/4/1/8), is refused with one unanswered, answers
     * 2/4/4/8, sees 3 right and 1 wrong, and the review marks question 3 only.
     */
    @Test
    public void answersAQuizAndReviewsIt() {
        loggedIn();
        ActivitySubjects subjects = start(ActivitySubjects.class);
        final ListView quizzes = openQuizTab(subjects);
        final ActivityAnswerOnline online = openQuiz(subjects, quizzes, "党章党规知识测试");
        // For member 1 the quiz is opened with isAnswer set to true.
        assertTrue(online.getIntent().getBooleanExtra("isAnswer", false));

        answerTheFirstThree(online);
        // Page 3 is question 4, still unanswered, so the next button there is refused.
        click(page(online, 3), R.id.im_online_item_question_next);
        assertEquals("您还有问题未答完！", ShadowToast.getTextOfLatestToast());
        // back to question 3: its chosen option (the third, 团费) is ticked again
        click(page(online, 3), R.id.im_online_item_question_last);
        assertTrue(box(online, 2, 2).isChecked());
        assertFalse(box(online, 2, 3).isChecked());
        click(page(online, 2), R.id.im_online_item_question_next);
        // Option 3 is the fourth option, so the chosen positions are 1, 2, 2 and 3; only question
        // 3 misses the key and the score is 3 right, 1 wrong.
        choose(online, 3, 3);
        click(page(online, 3), R.id.im_online_item_question_next);

        waitFor("the score", () -> shadowOf(online).peekNextStartedActivity() != null);
        ActivityAnswerComplete complete = next(online, ActivityAnswerComplete.class);
        // The counts are shown with two digits, so 3 reads as "03".
        assertEquals("03", text(complete, R.id.tv_attend_flash_right_count));
        assertEquals("01", text(complete, R.id.tv_attend_flash_wrong_count));
        List<JsonObject> stored = server.store().filter("MemberAnswers",
                a -> "1".equals(a.get("MemberId").getAsString()) && "1".equals(a.get("QuizId").getAsString()));
        assertEquals(4, stored.size());
        // Index 2 is question 3 only as long as the store keeps answers in question order.
        assertFalse(stored.get(2).get("IsRight").getAsBoolean());

        click(complete, R.id.im_answer_complete_view_record);
        final AnswerRecordActivity record = next(complete, AnswerRecordActivity.class);
        final GridView markers = (GridView) record.findViewById(R.id.gv_answer_record);
        // The grid fills asynchronously; four markers mean one per question.
        waitFor("the markers", () -> markers.getChildCount() == 4);
        int green = record.getResources().getColor(R.color.light_green);
        int yellow = record.getResources().getColor(R.color.light_yellow);
        for (int i = 0; i < 4; i++) {
            TextView marker = (TextView) markers.getChildAt(i).findViewById(R.id.tv_answer_list_index);
            // Marker 3, the wrong answer, is yellow and the other three green.
            assertEquals("marker " + (i + 1), i == 2 ? yellow : green, marker.getCurrentTextColor());
        }
        markers.performItemClick(markers.getChildAt(2), 2, 2);
        assertEquals("3.党员应当按期交纳什么？", text(record, R.id.tv_answer_record_question));
        final ListView options = (ListView) record.findViewById(R.id.lv_answer_record_options);
        waitFor("the options", () -> options.getChildCount() == 4);
        // For question 3 the key is the first option, which gets the right icon; the chosen third
        // option gets the wrong icon and the others the default circle.
        int[] icons = {R.mipmap.right_icon, R.mipmap.circle_default, R.mipmap.wrong_icon, R.mipmap.circle_default};
        for (int i = 0; i < 4; i++) {
            ImageView judge = (ImageView) options.getChildAt(i).findViewById(R.id.im_answer_display);
            assertEquals("option " + (i + 1), icons[i], shadowOf(judge.getDrawable()).getCreatedFromResId());
        }

        // The quiz list behind the finished screens refreshes its row, polled until the status
        // reads answered.
        waitFor("the quiz listed as answered", () -> "已答".equals(status(quizzes, "党章党规知识测试")));
    }

    /** 王五 (群众) lacks the answering privilege: he may read a quiz, swipe to its end, but not submit. */
    @Test
    public void withoutThePrivilegeTheSubmitIsRefused() {
        loggedIn();
        // Overrides the logged-in member with member 3's token and id.
        UtilSP.put(context(), "access_token", server.tokenFor("13800000003"));
        UtilSP.put(context(), "memberid", "3");
        ActivitySubjects subjects = start(ActivitySubjects.class);
        ActivityAnswerOnline online = openQuiz(subjects, openQuizTab(subjects), "党史知识问答");
        // The default given here is true, so the false must come from the intent.
        assertFalse(online.getIntent().getBooleanExtra("isAnswer", true));
        for (int i = 0; i < 3; i++) {
            choose(online, i, 0);
            // A leftward fling from x 400 to 100 moves to the next page; choose asserts the page
            // on show, so each pass checks that the fling advanced by one.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0);
            MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0);
            online.onFling(down, up, -2000, 0);
        }
        click(page(online, 2), R.id.im_online_item_question_next);
        assertEquals("您的答题权限未开启！", ShadowToast.getTextOfLatestToast());
        // No answer of any member was stored by the refused submit.
        assertEquals(0, server.store().all("MemberAnswers").size());
    }

    private ListView openQuizTab(ActivitySubjects subjects) {
        // The knowledge header shows the quiz tab; the last FragmentAnswer found among the
        // attached fragments is used.
        click(subjects, R.id.ll_subject_head_knowledge);
        FragmentAnswer answer = null;
        for (android.support.v4.app.Fragment f : subjects.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentAnswer) answer = (FragmentAnswer) f;
        }
        final ListView list = (ListView) answer.getView().findViewById(R.id.lv_answer_quiz);
        // Two quizzes are expected, and the list is returned only once both rows are laid out.
        waitFor("the quizzes", () -> list.getChildCount() == 2);
        return list;
    }

    private ActivityAnswerOnline openQuiz(final Activity subjects, ListView quizzes, String title) {
        int row = index(quizzes, title);
        // The row's index among children doubles as the adapter position, which holds while the
        // list shows from its top.
        quizzes.performItemClick(quizzes.getChildAt(row), row, row);
        waitFor("the quiz", () -> shadowOf(subjects).peekNextStartedActivity() != null);
        final ActivityAnswerOnline online = next(subjects, ActivityAnswerOnline.class);
        // Questions arrive asynchronously; at least one flipper page means they are built.
        waitFor("the questions", () -> {
            ViewFlipper f = (ViewFlipper) online.findViewById(R.id.viewFlipper_answer_online);
            return f.getChildCount() > 0;
        });
        return online;
    }

    /**
     * Searches only laid-out rows; answers -1 when no title matches.
     */
    private static int index(ListView quizzes, String title) {
        for (int i = 0; i < quizzes.getChildCount(); i++) {
            TextView t = (TextView) quizzes.getChildAt(i).findViewById(R.id.tv_answer_quiz_title);
            if (title.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    /**
     * Answers null for a missing row, so a waitFor around it keeps polling instead of failing.
     */
    private static String status(ListView quizzes, String title) {
        int i = index(quizzes, title);
        return i < 0 ? null
                : ((TextView) quizzes.getChildAt(i).findViewById(R.id.tv_answer_quiz_status)).getText().toString();
    }

    private static View page(ActivityAnswerOnline online, int i) {
        return ((ViewFlipper) online.findViewById(R.id.viewFlipper_answer_online)).getChildAt(i);
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
    }

    private ListView options(ActivityAnswerOnline online, int question) {
        final ListView lv = (ListView) page(online, question).findViewById(R.id.lv_online_item_question);
        // Waits until every option row exists, so getChildAt(option) is never null.
        waitFor("the options of question " + (question + 1), () -> lv.getChildCount() == lv.getAdapter().getCount());
        return lv;
    }

    /** Taps an option of the question on show. */
    private void choose(ActivityAnswerOnline online, int question, int option) {
        // Fails fast if the flipper shows another page than the one the test means to answer.
        assertEquals(question, ((ViewFlipper) online.findViewById(R.id.viewFlipper_answer_online)).getDisplayedChild());
        ListView lv = options(online, question);
        lv.performItemClick(lv.getChildAt(option), option, option);
    }

    /** Answers questions 1 to 3 (the second, third and third options) and moves on to question 4. */
    private void answerTheFirstThree(ActivityAnswerOnline online) {
        choose(online, 0, 1);
        // The first page's button here is the submit one, not next.
        click(page(online, 0), R.id.im_online_item_question_submit);
        choose(online, 1, 2);
        click(page(online, 1), R.id.im_online_item_question_next);
        choose(online, 2, 2);
        click(page(online, 2), R.id.im_online_item_question_next);
    }

    private CheckBox box(ActivityAnswerOnline online, int question, int option) {
        return (CheckBox) options(online, question).getChildAt(option).findViewById(R.id.cb_answer_list_2);
    }

    /** A submit refused once (an expired login) and sent again: the score counts each answer once. */
    @Test
    public void aSecondSubmitCountsTheAnswersOnce() {
        loggedIn();
        ActivitySubjects subjects = start(ActivitySubjects.class);
        final ActivityAnswerOnline online = openQuiz(subjects, openQuizTab(subjects), "党章党规知识测试");
        answerTheFirstThree(online);
        choose(online, 3, 3);
        // The saved token is kept as read and put back after the refused submit.
        Object token = UtilSP.get(context(), "access_token", "");
        UtilSP.put(context(), "access_token", "Bearer expired");
        // With the expired token the submit is refused with a toast, and the page stays open.
        click(page(online, 3), R.id.im_online_item_question_next);
        waitFor("the refusal", () -> "提交失败，请重新提交！".equals(ShadowToast.getTextOfLatestToast()));
        UtilSP.put(context(), "access_token", token);
        click(page(online, 3), R.id.im_online_item_question_next);
        waitFor("the score", () -> shadowOf(online).peekNextStartedActivity() != null);
        ActivityAnswerComplete complete = next(online, ActivityAnswerComplete.class);
        // After the second submit the counts are still 3 and 1, so the answers of the first
        // attempt were not counted twice.
        assertEquals("03", text(complete, R.id.tv_attend_flash_right_count));
        assertEquals("01", text(complete, R.id.tv_attend_flash_wrong_count));
    }
}
