/*
 * Runs an online quiz: it loads the questions for the quiz id passed in the intent and builds one
 * page per question inside a ViewFlipper. The user moves between pages with the on-page buttons or
 * with horizontal flings. Tapping an option records it under that page's zero-based index in map
 * (the request payload) and in mapType (the chosen answer type), while mapCorrect holds each
 * question's correct type. Every page change first calls handleStatus so the stored choice is
 * ticked again on the page being shown. On the last page, once every question has a choice,
 * handleAnswer tallies right and wrong, commitAnswersRequest posts the answers as JSON, and a
 * successful reply opens the completion screen with both tallies.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.QuestionAdapter;
import com.qualarex.brucezh.nmc.entity.IdBean;
import com.qualarex.brucezh.nmc.entity.NewAnswerBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.network.callback.AnswerOnlineCall;
import com.qualarex.brucezh.nmc.server.request.AnswersRequest;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.LogUtil;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * 在线答题
 */

public class ActivityAnswerOnline extends BaseActivity implements GestureDetector.OnGestureListener {

    @BindView(R.id.viewFlipper_answer_online)
    ViewFlipper viewFlipper;

    /**
     * Each addQuestionView call reassigns these view fields, so after setup they point at the
     * controls of the most recently inflated page, which is the last question.
     */
    private TextView tvCurrentIndex, tvQuestion;
    private ImageView imNext, imLast, imSubmit;
    private ListViewForScrollView lvAnswer;
    private ScrollView mScrollView;
    private RelativeLayout rlLayout;
    /**
     * Used only to build the "n/total" progress label while the pages are created.
     */
    private int currentPage = 0;
    private Context mContext;
    /**
     * The order is fixed: 0 and 1 are the in and out animations for moving forward, 2 and 3 for
     * moving back.
     */
    private Animation[] animations = new Animation[4];
    private QuestionAdapter adapter;

    private String quizId;
    private GestureDetector mGestureDetector;
    /**
     * Minimum horizontal travel between the down and up events of a fling, in pixels as reported
     * by MotionEvent.getX.
     */
    private final int FLIP_DISTANCE = 160;
    private List<NewAnswerBean> listQuestion = new ArrayList<>();
    private AnswersRequest.Questions questions;
    /**
     * The three maps are keyed by zero-based question index; map and mapType gain an entry only
     * when that question is answered.
     */
    private HashMap<Integer, AnswersRequest.Questions> map = new HashMap<>();
    private HashMap<Integer, Integer> mapType = new HashMap<>();
    private HashMap<Integer, Integer> mapCorrect = new HashMap<>();
    /**
     * Holds the box ticked by the latest option tap so the next tap, on any page, can untick it
     * first.
     */
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private String memberId, organizationId;
    private int correctCount = 0, wrongCount = 0;
    /**
     * Read from the intent with a default of true; when false the last page refuses to submit.
     */
    private boolean isAnswer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anser_online);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        getTvTitleMiddle().setText("在线答题");
        CommonUtils.setStatusBarColor(this, R.color.red_bg);

        // Member and organization ids come from saved preferences and are copied into every
        // submitted answer.
        memberId = (String) UtilSP.get(mContext, "memberid", "");
        // String.valueOf turns whatever type is stored under this key into text for the request.
        organizationId = String.valueOf(UtilSP.get(mContext, "organizationId", ""));

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_answer_online);
        mGestureDetector = new GestureDetector(this, this);
        animations[0] = AnimationUtils.loadAnimation(this, R.anim.left_in);
        animations[1] = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animations[2] = AnimationUtils.loadAnimation(this, R.anim.right_in);
        animations[3] = AnimationUtils.loadAnimation(this, R.anim.right_out);

        // quizId selects both the questions to load and the quiz named in each submitted answer.
        if (getIntent() != null) {
            quizId = getIntent().getStringExtra("quizId");
            isAnswer = getIntent().getBooleanExtra("isAnswer", true);
        }

    }


    /**
     * Shows the loading dialog, fetches the question list for quizId and builds the pages; an
     * error only dismisses the dialog and shows a toast.
     */
    private void initData() {
        LoadDialog.show(mContext);
        action.getQuestionsNew(quizId, new AnswerOnlineCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败");
            }

            @Override
            public void onResponse(List<NewAnswerBean> response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    // The fetched list replaces the field object, so the later methods read the
                    // response list itself.
                    listQuestion.clear();
                    listQuestion = response;
                    if (listQuestion.size() > 0) {
                        initViewFlipper();
                    } else {
                        ToastUtil.shortToast(mContext, "暂无题目！");
                        // Finishing one second later lets the "no questions" toast appear before
                        // the screen closes; a null response takes the same path below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                } else {
                    ToastUtil.shortToast(mContext, "暂无题目！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }

            }
        });

    }

    /**
     * Adds one page per question in order, so flipper child i is always question i, and then sets
     * up that page's navigation controls.
     */
    private void initViewFlipper() {
        for (int i = 0; i < listQuestion.size(); i++) {
            final NewAnswerBean listBean = listQuestion.get(i);
            // addQuestionView reassigns the view fields, so the lines below configure page i's own
            // label and buttons.
            viewFlipper.addView(addQuestionView(listBean, i));

            currentPage = i + 1;
            tvCurrentIndex.setText("正在答题 " + currentPage + "/" + listQuestion.size());
            // Records the correct answer type per index for handleAnswer to compare against
            // mapType.
            mapCorrect.put(i, listQuestion.get(i).getCorrectAnswer());
            // A single-question quiz hides the back and first-page buttons and centres the next
            // button, now showing the submit image, in the bottom bar.
            if (listQuestion.size() == 1) {
                imLast.setVisibility(View.GONE);
                imSubmit.setVisibility(View.GONE);
                rlLayout.setVisibility(View.VISIBLE);
                imNext.setImageResource(R.mipmap.submit);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imNext.setLayoutParams(param);

            } else {
                // On the first page the bottom bar is hidden and imSubmit, showing the next image,
                // serves as the forward button.
                if (i == 0) {
                    imSubmit.setImageResource(R.mipmap.next);
                    rlLayout.setVisibility(View.GONE);
                } else if (i > 0 && i < listQuestion.size() - 1) {
                    rlLayout.setVisibility(View.VISIBLE);
                    imSubmit.setVisibility(View.GONE);
                } else if (i == listQuestion.size() - 1) {
                    imNext.setImageResource(R.mipmap.submit);
                    rlLayout.setVisibility(View.VISIBLE);
                    imSubmit.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Inflates one question page, binds its options to a QuestionAdapter and attaches its option,
     * back, next and first-page listeners; index is this page's position in the flipper.
     */
    private View addQuestionView(final NewAnswerBean listBean, final int index) {

        View view = View.inflate(this, R.layout.question_answer_item, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_answer);
        linearLayout.setBackgroundResource(R.mipmap.bg_login);

        tvCurrentIndex = (TextView) view.findViewById(R.id.tv_online_item_index);
        tvQuestion = (TextView) view.findViewById(R.id.tv_online_item_question);
        imLast = (ImageView) view.findViewById(R.id.im_online_item_question_last);
        imNext = (ImageView) view.findViewById(R.id.im_online_item_question_next);
        rlLayout = (RelativeLayout) view.findViewById(R.id.rl_online_item_question);
        imSubmit = (ImageView) view.findViewById(R.id.im_online_item_question_submit);
        mScrollView = (ScrollView) view.findViewById(R.id.src_question_answer);
        lvAnswer = (ListViewForScrollView) view.findViewById(R.id.lv_online_item_question);
        // Each page gets its own adapter; the field keeps only the last one created.
        adapter = new QuestionAdapter(mContext, listBean);
        lvAnswer.setAdapter(adapter);
        tvQuestion.setText((index + 1) + "." + listBean.getSubject());

        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Taps are acted on only when this page is the one displayed.
                if (index == viewFlipper.getDisplayedChild()) {

                    // Unticks the box from the previous tap, which may sit on another page;
                    // handleStatus ticks a stored choice again when its page is shown.
                    if (checkBoxes.size() > 0) {
                        for (CheckBox box : checkBoxes) {
                            box.setChecked(false);
                        }
                        checkBoxes.clear();
                    }

                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_answer_list_2);
                    checkBox.setChecked(true);
                    checkBoxes.add(checkBox);

                    questions = new AnswersRequest.Questions();
                    questions.setMemberId(memberId);
                    // The answer type of the tapped option becomes the recorded answer, so tapping
                    // again replaces the earlier choice.
                    questions.setAnswerType(listBean.getQuestionOptions().get(position).getAnswerType());
                    questions.setOrganizationId(organizationId);
                    questions.setQuestionId(listBean.getId());
                    questions.setQuizId(quizId);

                    // put overwrites the entry for this index, so map.size() counts answered
                    // questions, not taps.
                    map.put(index, questions);

                    mapType.put(index, listBean.getQuestionOptions().get(position).getAnswerType());

                    // Unticks every other visible option row of this page, so at most one option
                    // appears chosen.
                    ListViewForScrollView mListView = (ListViewForScrollView) viewFlipper.getChildAt(index).findViewById(R.id.lv_online_item_question);
                    for (int i = 0; i < mListView.getChildCount(); i++) {
                        if (i != position) {
                            CheckBox checkBox1 = (CheckBox) mListView.getChildAt(i).findViewById(R.id.cb_answer_list_2);
                            checkBox1.setChecked(false);
                        }
                    }

                    Log.d("ss", "map=" + String.valueOf(map));
                }

            }
        });

        imLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first page back only stops any automatic flipping and does not move.
                if (index == 0) {
                    viewFlipper.stopFlipping();
                } else {
                    // The stored choice is re-ticked on the target page before the flipper moves
                    // to it.
                    handleStatus(viewFlipper.getDisplayedChild() - 1);
                    viewFlipper.setInAnimation(animations[2]);
                    viewFlipper.setOutAnimation(animations[3]);
                    viewFlipper.showPrevious();
                }
            }
        });

        imNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last page submits, and only when isAnswer allows it and map holds an
                // entry for every question; otherwise a toast explains why.
                if (index == listQuestion.size() - 1) {
                    if (isAnswer) {
                        imNext.setImageResource(R.mipmap.submit);
                        if (map != null && map.size() > 0) {

                            if (map != null && map.size() == 0) {
                                ToastUtil.shortToast(mContext, "您还未开始答题！");
                            }

                            if (map != null && map.size() > 0) {
                                // Example: with 5 questions and 4 answered, sizes 4 and 5 differ
                                // and the user is asked to finish first.
                                if (map.size() != listQuestion.size()) {
                                    ToastUtil.shortToast(mContext, "您还有问题未答完！");
                                } else {
                                    commitAnswersRequest(map);
                                }
                            }
                        } else {
                            ToastUtil.shortToast(mContext, "您还未开始答题！");
                        }

                    } else {
                        ToastUtil.shortToast(mContext, "您的答题权限未开启！");
                    }
                } else {
                    handleStatus(viewFlipper.getDisplayedChild() + 1);
                    viewFlipper.setInAnimation(animations[0]);
                    viewFlipper.setOutAnimation(animations[1]);
                    viewFlipper.showNext();
                }
            }
        });

        // This button advances only on the first page; later pages hide it.
        imSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) {
                    viewFlipper.setInAnimation(animations[0]);
                    viewFlipper.setOutAnimation(animations[1]);
                    viewFlipper.showNext();
                }
            }
        });

        return view;
    }

    /**
     * Tallies the results, hand-builds a JSON array with one object per answer and posts it; a
     * successful reply opens the completion screen.
     */
    private void commitAnswersRequest(HashMap<Integer, AnswersRequest.Questions> answersList) {
        LoadDialog.show(mContext);
        // Counts are set here, before the request, so the success callback can pass them on.
        handleAnswer();
        String content = null;
        StringBuffer strAnswers = new StringBuffer();
        // Reads keys 0 to size-1; the caller passes the map only when it has one entry per
        // question, so each key is present.
        for (int i = 0; i < answersList.size(); i++) {
            AnswersRequest.Questions con = answersList.get(i);

            if (i == 0) {
                strAnswers.append("[");
            }

            // Example: two answers give "[{...},{...}]"; AnswerType is written unquoted as a
            // number, the other fields as quoted strings.
            if (i == answersList.size() - 1) {
                strAnswers.append("{").append("\"MemberId\":").append("\"" + con.getMemberId() + "\"")
                        .append(",\"AnswerType\":").append(con.getAnswerType())
                        .append(",\"OrganizationId\":").append("\"" + con.getOrganizationId() + "\"")
                        .append(",\"QuestionId\":").append("\"" + con.getQuestionId() + "\"")
                        .append(",\"QuizId\":").append("\"" + con.getQuizId() + "\"")
                        .append("}]");

            } else {
                strAnswers.append("{").append("\"MemberId\":").append("\"" + con.getMemberId() + "\"")
                        .append(",\"AnswerType\":").append(con.getAnswerType())
                        .append(",\"OrganizationId\":").append("\"" + con.getOrganizationId() + "\"")
                        .append(",\"QuestionId\":").append("\"" + con.getQuestionId() + "\"")
                        .append(",\"QuizId\":").append("\"" + con.getQuizId() + "\"")
                        .append("},");

            }

            content = strAnswers.toString();
        }

        // The saved access token goes unchanged into the Authorization header.
        String token = String.valueOf(UtilSP.get(mContext, "access_token", ""));
        final OkHttpClient client = new OkHttpClient();

        // The base URL comes from the nmc.quiz system property, falling back to the default given
        // here.
        Request request = new Request.Builder()
                .url(System.getProperty("nmc.quiz", "https://api.quiz-service.example/") + "api/MemberAnswers/Save")
                .addHeader("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content))
                .build();
        // OkHttp runs these callbacks on its own worker thread, not the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "提交失败，请重新提交！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoadDialog.dismiss(mContext);
                LogUtil.e("ss", response.code() + "");
                // A non-2xx status only shows the retry toast and leaves the user on the last
                // page.
                if (response.isSuccessful()) {
                    String quizId = null;
                    try {
                        Intent intent = new Intent(ActivityAnswerOnline.this, ActivityAnswerComplete.class);
                        // Broadcasts "RefreshAnswer" so that any registered receivers can reload
                        // their answer data.
                        sendBroadcast(new Intent("RefreshAnswer"));
                        if (response != null) {
                            String json = response.body().string();
                            IdBean bean = JsonManager.jsonToBean(json, IdBean.class);
                            // The quiz id passed to the completion screen comes from the server
                            // reply, not from the intent.
                            quizId = bean.getQuizId();
                        }
                        intent.putExtra("quizId", quizId);
                        intent.putExtra("rightCount", correctCount);
                        intent.putExtra("wrongCount", wrongCount);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.shortToast(mContext, "提交失败，请重新提交！");
                }
            }
        });


    }

    /**
     * Recounts from zero for each submission; example: three questions where indices 0 and 2 match
     * their correct type give correctCount 2 and wrongCount 1.
     */
    private void handleAnswer() {
        correctCount = 0;
        wrongCount = 0;
        for (int i = 0; i < listQuestion.size(); i++) {
            if (mapType.get(i) == mapCorrect.get(i)) {
                correctCount++;
            } else {
                wrongCount++;
            }
        }
        Log.d("ss", "correctCount=" + correctCount + ",wrongCount=" + wrongCount);
    }

    /**
     * Touches that no view consumes go to the ScrollView of the last inflated page, if one exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScrollView == null ? false : mScrollView.onTouchEvent(event);
    }

    /**
     * Every event is passed to the gesture detector before normal dispatch, so flings are seen
     * even over the scrolling option list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        return false;
    }

    /**
     * Only onFling acts; the other gesture callbacks ignore their events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A rightward fling goes back a question and a leftward fling goes forward; example: down at
     * x=500 and up at x=300 gives 200 > 160, so the next question is shown.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean ret = false;
        if ((e2.getX() - e1.getX()) > FLIP_DISTANCE) {
            if (viewFlipper.getDisplayedChild() == 0) {
                viewFlipper.stopFlipping();
                Toast.makeText(mContext, "第一题", Toast.LENGTH_SHORT).show();
            } else {
                handleStatus(viewFlipper.getDisplayedChild() - 1);
                viewFlipper.setInAnimation(animations[2]);
                viewFlipper.setOutAnimation(animations[3]);
                viewFlipper.showPrevious();
                ret = true;
            }
        } else if ((e1.getX() - e2.getX()) > FLIP_DISTANCE) {
            if (viewFlipper.getDisplayedChild() == listQuestion.size() - 1) {
                Toast.makeText(mContext, "已是最后一题", Toast.LENGTH_SHORT).show();
                // On the last question a further leftward fling only shows a toast and sets the
                // submit image on imSubmit.
                imSubmit.setImageResource(R.mipmap.submit);
                viewFlipper.stopFlipping();
            } else {
                handleStatus(viewFlipper.getDisplayedChild() + 1);
                viewFlipper.setInAnimation(animations[0]);
                viewFlipper.setOutAnimation(animations[1]);
                viewFlipper.showNext();
                ret = true;
            }
        }
        return ret;

    }

    /**
     * Re-ticks the stored choice on the page at index by treating the answer type as a single-bit
     * flag; example: type 4 has two trailing zeros, so row 2 (the third option) is ticked.
     */
    private void handleStatus(int index) {
        if (mapType.containsKey(index)) {
            ListViewForScrollView mListView = (ListViewForScrollView) viewFlipper.getChildAt(index).findViewById(R.id.lv_online_item_question);
            CheckBox checkBox = (CheckBox) mListView.getChildAt(Integer.numberOfTrailingZeros(mapType.get(index))).findViewById(R.id.cb_answer_list_2);
            checkBox.setChecked(true);
        }
    }

}
