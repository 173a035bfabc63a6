/*
 * Shows one post in detail, picked by the int extra under INTENT_FLAG: an exam question, a help
 * request or an advise, with the post's bean under FLAG_DATA; a push entry carries only "examId",
 * and the question is fetched before anything is shown. init stores the bean and type, then runs
 * initTitle, initView (which binds views and calls handleUI) and initData, which loads comments or
 * likes through the inherited action object and fills the RecyclerView. Questions and help posts
 * are answered through a RequestDialog, which can attach a recorded voice and pictures that are
 * uploaded under the shared uuid before the answer itself is posted. Advises instead get a like
 * button and an inline comment box, whose like and comment counts are kept in mZanCount and
 * mCommentCount. The activity registers with EventBus in init, unregisters in onDestroy, and
 * reloads when a refresh event with code 10 arrives.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.AdviseCommentAdapter;
import com.qualarex.brucezh.nmc.adapter.QuestionCommentAdapter;
import com.qualarex.brucezh.nmc.entity.UploadBean;
import com.qualarex.brucezh.nmc.server.network.callback.AdviseCommentCallback;
import com.qualarex.brucezh.nmc.server.network.callback.AdviseZanCallback;
import com.qualarex.brucezh.nmc.server.network.callback.EditQuestionCallback;
import com.qualarex.brucezh.nmc.server.network.callback.ExamCommentsCallback;
import com.qualarex.brucezh.nmc.server.network.callback.ExamCommentsListCallback;
import com.qualarex.brucezh.nmc.server.network.callback.GetAdviseCommentsCallback;
import com.qualarex.brucezh.nmc.server.network.callback.GetAdviseZanCallback;
import com.qualarex.brucezh.nmc.server.network.callback.GetSingleQuestionCallback;
import com.qualarex.brucezh.nmc.server.network.callback.GetZanPeopleCallback;
import com.qualarex.brucezh.nmc.server.network.callback.HelpCommentsCallback;
import com.qualarex.brucezh.nmc.server.network.callback.UploadExamImageCallback;
import com.qualarex.brucezh.nmc.server.response.AdviseCommentRes;
import com.qualarex.brucezh.nmc.server.response.AdviseZanRes;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsListRes;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsRes;
import com.qualarex.brucezh.nmc.server.response.GetAdviseCommentRes;
import com.qualarex.brucezh.nmc.server.response.GetAdviseZanRes;
import com.qualarex.brucezh.nmc.server.response.GetZanPeopleRes;
import com.qualarex.brucezh.nmc.server.response.HelpCommentsRes;
import com.qualarex.brucezh.nmc.server.response.InteracAdvisesRes;
import com.qualarex.brucezh.nmc.server.response.InteracHelpRes;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.qualarex.brucezh.nmc.server.response.UploadExamImageRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.HtmlUtil;
import com.qualarex.brucezh.nmc.utils.PermissionUtil;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil2;
import com.qualarex.brucezh.nmc.utils.RequestDialog;
import com.qualarex.brucezh.nmc.utils.SDCardHelper;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.utils.event.RefreshEvent;
import com.qualarex.brucezh.nmc.utils.photo.TakePhotoUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;
import com.qualarex.brucezh.nmc.widgets.view.MyLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the listener for every helper it creates: view clicks, comment row clicks and play
 * buttons, dialog submit, permission results, photo results, comment voice countdown ticks and
 * advise comment image clicks all call back into this one instance.
 */
public class InteractionDetailActivity extends BaseActivity implements View.OnClickListener, QuestionCommentAdapter.QuestionCommentItemClickListener, RequestDialog.SubmitListener, PermissionUtil.OnRequestPermissionListener, TakePhotoUtil.OnTakePhotoListener, RecordPlayUtil2.OnTimeCountDownListener, AdviseCommentAdapter.OnImageClickListener {

    /**
     * Key of the int extra that selects one of the FLAG_FROM_ values; when the extra is absent,
     * getIntExtra falls back to FLAG_FROM_QUESTION.
     */
    public static final String INTENT_FLAG = "Interaction";

    /**
     * Key of the serializable bean extra, read as QuestionRes.DataBean, InteracHelpRes.DataBean or
     * InteracAdvisesRes.DataBean depending on the flag; push entries do not use it.
     */
    public static final String FLAG_DATA = "data";
    public static final int FLAG_FROM_QUESTION = 1;
    public static final int FLAG_FROM_HELP = 2;
    public static final int FLAG_FROM_JPUSH = 3;
    public static final int FLAG_FROM_ADVISES = 4;

    /**
     * Values stored in the type field; TYPE_QUESTION and TYPE_HELP are also passed to
     * RequestDialog.showDialog and come back unchanged as the type argument of onSubmit.
     */
    public static final int TYPE_QUESTION_EDIT = 8;
    public static final int TYPE_QUESTION = 3;
    public static final int TYPE_HELP = 4;
    public static final int TYPE_SUGGESTIONS = 5;

    /**
     * Adapter for question and help comment rows; it is rebuilt by each showData call and is null
     * until the first non-empty list arrives.
     */
    private QuestionCommentAdapter mAdapter;
    /**
     * Rows behind mAdapter; onItemClick and onPlayClick index it by the adapter position, so it
     * must be the same list that was handed to the current adapter.
     */
    private List<ExamCommentsListRes.DataBean> mDataList;

    private LinearLayout llComment;
    private TextView tvContent;
    private TextView tvCreateDate;
    private TextView tvAudioDuration;
    private TextView tvAudioPlay;
    private RecyclerView rvCommentList;
    private TextView tvTitle;
    /**
     * Plays the post's own voice into tvAudioDuration; TimerFinishListener resets the play button
     * label when it ends.
     */
    private RecordPlayUtil mRecordPlayUtil;
    /**
     * Separate player for comment voices; it reports its countdown to onTick and onFinish through
     * the OnTimeCountDownListener this activity implements.
     */
    private RecordPlayUtil2 recordPlayUtil = new RecordPlayUtil2(this);

    private QuestionRes.DataBean mDataBean;
    /**
     * Entry route read from the intent; handleUI, initData and the play button all switch on it,
     * while comment clicks and submits use type instead.
     */
    private int from_flag = FLAG_FROM_QUESTION;
    /**
     * TYPE_QUESTION for both question and push entries, so comment details and answers treat a
     * pushed question like a normal one.
     */
    private int type;
    /**
     * Time label of the comment row that is playing; set in onPlayClick and written by onTick and
     * onFinish, so it is null until a row's play button is pressed.
     */
    private TextView tvTime;
    private TextView tvPlay;
    /**
     * Position of the last comment row whose play button was pressed, used to refresh that row
     * before another one starts.
     */
    private int lastPosition;
    private LinearLayout llSendCommentContainer;
    private LinearLayout llCommentContainer;
    private RequestDialog mRequestDialog;

    private TakePhotoUtil mTakePhotoUtil;
    private InteracHelpRes.DataBean mHelpBean;
    private InteracAdvisesRes.DataBean mAdviseBean;
    /**
     * Duration string of the comment voice now playing, restored into tvTime by onFinish.
     */
    private String duration;
    /**
     * Set when the user stops a comment voice; it keeps late countdown ticks from overwriting the
     * row's time label.
     */
    private boolean pause;

    private ImageView ivAnswer;
    /**
     * Id shared by an answer and the files uploaded for it; showRequestDialog replaces it with a
     * fresh AppUtils.getMyUUID() before the dialog opens, so picture uploads in onTakeImage, the
     * voice upload and the "Id" parameter in onSubmit all carry the same value.
     */
    private String uuid = "1234";
    private LinearLayout llAudioContainer;

    private PermissionUtil mPermissionUtil;
    /**
     * Request code handed to PermissionUtil; the result returns through
     * onRequestPermissionsResult, which forwards it back to the same PermissionUtil.
     */
    private static final int PERMISSION_RECORDER_REQUEST_CODE = 0x112;
    /**
     * Local path of the picture picked for an advise comment; set in onTakeImage and cleared by
     * the delete icon, and sending uploads it only while it is set and the delete icon is visible.
     */
    private String mImagePath;
    private ImageView ivTakeImage;
    private ImageView ivDeleteImage;
    private ImageView ivSendComment;
    private EditText etCommentContent;
    private ImageView ivZan;
    private TextView tvZanCount;
    private ImageView ivComment;
    private TextView tvLikePeople;
    private ImageView ivLikePeople;
    private ListViewForScrollView lvZanPeople;
    /**
     * Advise comments behind the current AdviseCommentAdapter; onImageClick indexes it by row
     * position, so it is replaced together with the adapter in getAdviseComments.
     */
    private List<GetAdviseCommentRes> mAdviseCommentList;

    /**
     * Tags passed to uploadImage that choose what its success callback does: show the file in the
     * request dialog, or reset the comment picker and reload comments.
     */
    private static final int UPLOAD_TYPE_DETAIL = 6;
    private static final int UPLOAD_TYPE_COMMENT = 7;
    /**
     * Both counts feed the "N赞·M评论" label, which getAdviseComments and getZanPeople each rewrite,
     * so whichever request returns last shows both current values.
     */
    private int mZanCount;
    private int mCommentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_detail);
        init();
    }

    /**
     * Only the question, help and advise routes build their views here; the push route builds them
     * later, in getSingleExam's callback. An unknown flag leaves every view unbound. The lists are
     * created after initData has been called, which works because the requests answer
     * asynchronously. The isRegistered guard matters because EventBus throws when an already
     * registered subscriber registers again.
     */
    private void init() {
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        Intent intent = getIntent();
        from_flag = intent.getIntExtra(INTENT_FLAG, FLAG_FROM_QUESTION);
        if (from_flag == FLAG_FROM_QUESTION) {
            type = TYPE_QUESTION;
            mDataBean = (QuestionRes.DataBean) intent.getSerializableExtra(FLAG_DATA);
            initTitle();
            initView();
            initData();
        } else if (from_flag == FLAG_FROM_HELP) {
            type = TYPE_HELP;
            mHelpBean = (InteracHelpRes.DataBean) intent.getSerializableExtra(FLAG_DATA);
            initTitle();
            initView();
            initData();
        } else if (from_flag == FLAG_FROM_JPUSH) {
            type = TYPE_QUESTION;
            String examId = intent.getStringExtra("examId");
            getSingleExam(examId);
        } else if (from_flag == FLAG_FROM_ADVISES) {
            type = TYPE_SUGGESTIONS;
            mAdviseBean = (InteracAdvisesRes.DataBean) intent.getSerializableExtra(FLAG_DATA);
            initTitle();
            initView();
            initData();
        }
        mDataList = new ArrayList<>();
        mAdviseCommentList = new ArrayList<>();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The title is the owner's name followed by a route-specific suffix; because of operator
     * precedence, a missing owner gives an empty title with no suffix. Only the question route
     * shows the right title button, labelled delete, which onRightClick handles. A pushed question
     * runs the FLAG_FROM_JPUSH case, so it gets the question detail suffix and no delete button.
     */
    private void initTitle() {
        switch (from_flag) {
            case FLAG_FROM_QUESTION:
                setTvMiddleTitleText(mDataBean.getApplicationUser() == null ? "" : mDataBean.getApplicationUser().getName() + getString(R.string.grid_service_title));
                getTvTitleRight().setText(R.string.question_delete);
                getTvTitleRight().setVisibility(View.VISIBLE);
                break;
            case FLAG_FROM_HELP:
                setTvMiddleTitleText(mHelpBean.getMember() == null ? "" : mHelpBean.getMember().getName() + getString(R.string.help_detail_title));
                break;
            case FLAG_FROM_JPUSH:
                setTvMiddleTitleText(mDataBean.getApplicationUser() == null ? "" : mDataBean.getApplicationUser().getName() + getString(R.string.question_detail_title));
                break;
            case FLAG_FROM_ADVISES:
                setTvMiddleTitleText(mAdviseBean == null ? "" : mAdviseBean.getMember().getName() + getString(R.string.suggestion_detail_title));
                break;
        }

    }

    /**
     * For a push entry this runs inside getSingleExam's callback, once mDataBean is set, because
     * handleUI reads the bean immediately.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_question_detail_title);
        tvContent = (TextView) findViewById(R.id.tv_question_detail_content);
        tvCreateDate = (TextView) findViewById(R.id.tv_create_date);
        llAudioContainer = (LinearLayout) findViewById(R.id.ll_question_detail_audio_container);
        tvAudioDuration = (TextView) findViewById(R.id.tv_question_detail_length);
        tvAudioPlay = (TextView) findViewById(R.id.tv_question_detail_play);
        rvCommentList = (RecyclerView) findViewById(R.id.rv_question_comment_list);
        ivAnswer = (ImageView) findViewById(R.id.iv_answer);
        llCommentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        llComment = (LinearLayout) findViewById(R.id.ll_question_detail_comment);
        tvZanCount = (TextView) findViewById(R.id.tv_question_detail_zan_count);
        ivZan = (ImageView) findViewById(R.id.im_question_detail_zan);
        ivComment = (ImageView) findViewById(R.id.iv_question_detail_comment);
        tvLikePeople = (TextView) findViewById(R.id.tv_like_people);
        ivLikePeople = (ImageView) findViewById(R.id.iv_like_people);
        lvZanPeople = (ListViewForScrollView) findViewById(R.id.lv_question_detail_peoples);
        etCommentContent = (EditText) findViewById(R.id.et_comment_content);
        ivTakeImage = (ImageView) findViewById(R.id.im_comment_pic);
        ivDeleteImage = (ImageView) findViewById(R.id.iv_delete_pic);
        ivSendComment = (ImageView) findViewById(R.id.im_comment_send);
        llSendCommentContainer = (LinearLayout) findViewById(R.id.ll_send_comment_container);
        NestedScrollView nsvContainer = (NestedScrollView) findViewById(R.id.nsv_container);
        // Starts the nested scroll view at the top, above the post body and comment list.
        nsvContainer.smoothScrollTo(0, 0);

        ivAnswer.setOnClickListener(this);
        tvAudioPlay.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivTakeImage.setOnClickListener(this);
        ivDeleteImage.setOnClickListener(this);
        ivSendComment.setOnClickListener(this);
        // Each call creates a new player for the post voice; the listener restores the play label
        // on tvAudioPlay once playback ends.
        mRecordPlayUtil = new RecordPlayUtil();
        TimerFinishListener listener = new TimerFinishListener(tvAudioPlay, getString(R.string.play));
        mRecordPlayUtil.setOnTimeFinishListener(listener);

        handleUI();
    }

    /**
     * Fills the post body from the bean that matches from_flag. Question and help posts hide the
     * advise like and comment areas, and only help posts explicitly show the answer button.
     * Advises show those areas and hide the answer button. HTML bodies are rendered into tvContent
     * through HtmlUtil, and the audio bar appears only when the bean has at least one voice URL.
     */
    private void handleUI() {
        switch (from_flag) {
            case FLAG_FROM_QUESTION:
            case FLAG_FROM_JPUSH:
                llCommentContainer.setVisibility(View.GONE);
                llSendCommentContainer.setVisibility(View.GONE);
                tvTitle.setText(mDataBean.getTitle());
                tvContent.setVisibility(mDataBean.getHtml() == null ? View.GONE : View.VISIBLE);
                if (mDataBean.getHtml() != null) {
                    new HtmlUtil().displayHtml(mContext, mDataBean.getHtml(), tvContent, false);
                }
                llAudioContainer.setVisibility((mDataBean.getVoiceUrl() != null && mDataBean.getVoiceUrl().size() > 0) ? View.VISIBLE : View.GONE);

                if (mDataBean.getVoiceUrl() != null && mDataBean.getVoiceUrl().size() > 0) {
                    String duration = mDataBean.getDuration();
                    if (Check.checkStringNotNull(duration)) {
                        // The duration string is seconds; a value under 10 gets a leading zero, so
                        // "7" shows as "00:07" and "42" as "00:42". parseInt needs a decimal
                        // string here.
                        tvAudioDuration.setText((Integer.parseInt(duration)) < 10 ? "00:0" + duration : "00:" + duration);
                    }
                }
                tvCreateDate.setText(DateUtil.getFormatTime3(mDataBean.getCreatedDate()));
                break;
            case FLAG_FROM_HELP:
                llCommentContainer.setVisibility(View.GONE);
                llSendCommentContainer.setVisibility(View.GONE);
                tvTitle.setText(mHelpBean.getTitle());
                tvContent.setVisibility(mHelpBean.getHtml() == null ? View.GONE : View.VISIBLE);
                if (mHelpBean.getHtml() != null) {
                    new HtmlUtil().displayHtml(mContext, mHelpBean.getHtml(), tvContent, false);
                }
                llAudioContainer.setVisibility((mHelpBean.getVoiceUrl() != null && mHelpBean.getVoiceUrl().size() > 0) ? View.VISIBLE : View.GONE);
                if (mHelpBean.getVoiceUrl() != null && mHelpBean.getVoiceUrl().size() > 0) {
                    String duration = mHelpBean.getDuration();
                    if (duration != null) {
                        tvAudioDuration.setText((Integer.parseInt(duration)) < 10 ? "00:0" + duration : "00:" + duration);
                    }
                }
                tvCreateDate.setText(DateUtil.getFormatTime3(mHelpBean.getCreatedDate()));
                ivAnswer.setVisibility(View.VISIBLE);
                break;
            case FLAG_FROM_ADVISES:
                llCommentContainer.setVisibility(View.VISIBLE);
                llSendCommentContainer.setVisibility(View.VISIBLE);
                tvTitle.setText(mAdviseBean.getTitle() == null ? "" : mAdviseBean.getTitle());
                tvContent.setVisibility(mAdviseBean.getHtml() == null ? View.GONE : View.VISIBLE);
                if (mAdviseBean.getHtml() != null) {
                    new HtmlUtil().displayHtml(mContext, mAdviseBean.getHtml(), tvContent, false);
                }
                llAudioContainer.setVisibility((mAdviseBean.getVoiceUrl() != null && mAdviseBean.getVoiceUrl().size() > 0) ? View.VISIBLE : View.GONE);
                if (mAdviseBean.getVoiceUrl() != null && mAdviseBean.getVoiceUrl().size() > 0) {
                    String duration = mAdviseBean.getDuration();
                    if (duration != null) {
                        tvAudioDuration.setText((Integer.parseInt(duration)) < 10 ? "00:0" + duration : "00:" + duration);
                    }
                }
                tvCreateDate.setText(DateUtil.getFormatTime3(mAdviseBean.getCreatedDate()));
                ivAnswer.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Question and push entries (once the question is loaded) and help load their comment list,
     * and advises reload likes and comments. This runs again after submissions and on refresh code 10.
     */
    private void initData() {
        switch (from_flag) {
            case FLAG_FROM_QUESTION:
                getExamCommentsListRequest();
                break;
            case FLAG_FROM_HELP:
                getHelpCommentsListRequest();
                break;
            case FLAG_FROM_JPUSH:
                getExamCommentsListRequest();
                break;
            case FLAG_FROM_ADVISES:
                updateUI();
                break;
            default:
                break;
        }
    }

    /**
     * Starts three independent requests that each show and dismiss the loading dialog; they may
     * finish in any order, which is why both count fields are written into the label from two
     * places.
     */
    private void updateUI() {

        hasZan();
        getAdviseComments();
        getZanPeople();
    }

    /**
     * A non-empty list from the server means this member has already liked the advise, so the icon
     * turns blue; an empty list, a null list or a failed request leaves it gray.
     */
    private void hasZan() {
        Map<String, String> params = new HashMap<>();
        // The member id comes from shared preferences under "memberid" and defaults to an empty
        // string when none is stored.
        String memberId = (String) UtilSP.get(mContext, "memberid", "");
        params.put("AdviseId", mAdviseBean.getId());
        params.put("MemberId", memberId);
        showLoadingDialog();
        action.getAdviseZan(params, new GetAdviseZanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ivZan.setImageResource(R.mipmap.like_gray);
            }

            @Override
            public void onResponse(List<GetAdviseZanRes> response, int id) {
                dismissLoadingDialog();
                boolean haszan = Check.checkListNotNull(response);
                ivZan.setImageResource(haszan ? R.mipmap.like_blue : R.mipmap.like_gray);
            }
        });
    }

    /**
     * Comments are replaced and counted only when the response has at least one entry; an empty or
     * null response keeps the previous adapter, list and mCommentCount.
     */
    private void getAdviseComments() {
        String memberId = (String) UtilSP.get(mContext, "memberid", "");
        Map<String, String> params = new HashMap<>();
        params.put("AdviseId", mAdviseBean.getId());
        showLoadingDialog();
        action.getAdviseComments(params, new GetAdviseCommentsCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                shortToast(R.string.get_comment_list_fail);
            }

            @Override
            public void onResponse(List<GetAdviseCommentRes> response, int id) {
                dismissLoadingDialog();
                if (Check.checkListNotNull(response)) {
                    mAdviseCommentList = response;
                    showAdviseComment(response);
                    mCommentCount = response.size();
                    tvZanCount.setText(mZanCount + "赞·" + mCommentCount + "评论");
                }
            }
        });
    }

    /**
     * Loads the comma-separated names of everyone who liked the advise and derives the like icon
     * and count from that string. The icon is blue when the stored "userName" appears anywhere
     * inside the names string. An empty or missing string resets the count to 0 and clears the
     * names label.
     */
    private void getZanPeople() {
        Map<String, String> params = new HashMap<>();
        params.put("AdviseId", mAdviseBean.getId());
        params.put("returnType", "0");
        showLoadingDialog();
        action.getZanPeople(params, new GetZanPeopleCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                shortToast(R.string.get_zan_people_fail);
            }

            @Override
            public void onResponse(GetZanPeopleRes response, int id) {
                dismissLoadingDialog();
                if (Check.checkObjectNotNull(response) && Check.checkStringNotNull(response.getNames())) {
                    String names = response.getNames();
                    String userName = (String) UtilSP.get(mContext, "userName", "");

                    if (Check.checkStringNotNull(userName) && names.contains(userName)) {
                        ivZan.setImageResource(R.mipmap.like_blue);
                    } else {
                        ivZan.setImageResource(R.mipmap.like_gray);
                    }

                    // The like count is derived from the names string by counting ", " separators
                    // and adding one. For example, "A, B, C" has 2 separators, giving 3. Any
                    // non-empty names string with no separator counts as 1.
                    if (names.contains(", ")) {
                        int count = 0;
                        Pattern p = Pattern.compile(", ");
                        Matcher m = p.matcher(names);
                        while (m.find()) {
                            count++;
                        }
                        mZanCount = count + 1;
                    } else {
                        mZanCount = 1;
                    }
                    tvLikePeople.setText("     " + response.getNames());
                } else {
                    mZanCount = 0;
                    ivZan.setImageResource(R.mipmap.like_gray);
                    tvLikePeople.setText("");
                }
                tvZanCount.setText(mZanCount + "赞·" + mCommentCount + "评论");
            }
        });
    }

    /**
     * A new adapter is bound on every load, with this activity receiving image clicks. Disabling
     * nested scrolling lets the outer NestedScrollView scroll the list together with the post
     * body.
     */
    private void showAdviseComment(List<GetAdviseCommentRes> response) {
        MyLinearLayoutManager manager = new MyLinearLayoutManager(mContext);
        rvCommentList.setLayoutManager(manager);
        rvCommentList.setNestedScrollingEnabled(false);
        AdviseCommentAdapter adapter = new AdviseCommentAdapter(response, this);
        rvCommentList.setAdapter(adapter);
    }

    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    private void shortToast(int resId) {
        ToastUtil.shortToast(mContext, resId);
    }

    //获取考试评论列表
    private void getExamCommentsListRequest() {
        Map<String, String> params = new HashMap<>();
        if (Check.checkObjectNotNull(mDataBean)) {
            params.put("ExamId", mDataBean.getId());
            action.getExamCommentsList(params, new ExamCommentsListCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.shortToast(mContext, getString(R.string.get_comment_list_fail));
                }

                @Override
                public void onResponse(List<ExamCommentsListRes.DataBean> response, int id) {
                    if (response != null && response.size() > 0) {
                        showData(response);
                    }
                }
            });
        }
    }

    /**
     * Help comments are parsed with the same callback and row type as exam comments, so showData,
     * onItemClick and onPlayClick serve both routes.
     */
    private void getHelpCommentsListRequest() {
        Map<String, String> params = new HashMap<>();
        if (Check.checkObjectNotNull(mHelpBean)) {
            params.put("HelpId", mHelpBean.getId());
            action.getHelpCommentsList(params, new ExamCommentsListCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.shortToast(mContext, getString(R.string.get_comment_list_fail));
                }

                @Override
                public void onResponse(List<ExamCommentsListRes.DataBean> response, int id) {
                    if (response != null && response.size() > 0) {
                        showData(response);
                    }
                }
            });
        }
    }

    /**
     * Loads the pushed question by id. On success it stores the bean and runs the same three setup
     * steps as the other routes, inside runOnUiThread so views are touched on the main thread. On
     * error only a toast appears and the screen stays unbound.
     */
    private void getSingleExam(String examId) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", examId);
        action.getSingleExam(params, new GetSingleQuestionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, getString(R.string.get_single_question_fail));
            }

            @Override
            public void onResponse(final QuestionRes.DataBean response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataBean = response;
                        initTitle();
                        initView();
                        initData();
                    }
                });
            }
        });
    }

    /**
     * Empties the old list before swapping in the new one, then builds a fresh adapter over it
     * with this activity as its click and play listener.
     */
    private void showData(List<ExamCommentsListRes.DataBean> dataList) {
        mDataList.clear();
        mDataList = dataList;
        MyLinearLayoutManager manager = new MyLinearLayoutManager(mContext);
        rvCommentList.setLayoutManager(manager);
        rvCommentList.setNestedScrollingEnabled(false);
        mAdapter = new QuestionCommentAdapter(this, mDataList);
        rvCommentList.setAdapter(mAdapter);
    }

    /**
     * "CommentDetail" is 0 for exam comments and 1 for help comments, and "MemberId" is the post
     * owner's id. The tapped row's bean is passed whole under "Comment".
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent detail = new Intent(this, CommentDetailActivity.class);
        if (type == TYPE_QUESTION) {
            //点击考试评论，进入评论详情
            detail.putExtra("CommentDetail", 0);
            if (mDataBean.getApplicationUser() != null) {
                detail.putExtra("MemberId", mDataBean.getApplicationUser().getId());
            }
        } else if (type == TYPE_HELP) {
            //点击帮助评论，进入评论详情
            detail.putExtra("CommentDetail", 1);
            if (mHelpBean != null) {
                detail.putExtra("MemberId", mHelpBean.getMember().getId());
            }
        }
        detail.putExtra("Comment", mDataList.get(position));
        startActivity(detail);
    }

    /**
     * Deleting a question is sent as a status change rather than a removal. On success the
     * activity finishes and posts REFRESH_QUESTION so subscribers can reload; a failure only
     * closes the loading dialog.
     */
    @Override
    public void onRightClick(View v) {
        if (type == TYPE_QUESTION) {
            String id = mDataBean.getId();
            // Produces [{"op":"replace","path":"/Status","value":"0"}], a one-operation JSON Patch
            // array.
            String patch = "[" + createPatchString("Status", "0") + "]";
            showLoadingDialog();
            action.editQuestion(id, patch, new EditQuestionCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(QuestionRes.DataBean response, int id) {
                    dismissLoadingDialog();
                    finish();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_QUESTION));
                }
            });
        }
    }

    /**
     * Builds one JSON Patch replace operation; path gets a leading slash and value is quoted as a
     * string, with no escaping of either argument.
     */
    private String createPatchString(String path, String value) {
        return new StringBuffer()
                .append("{")
                .append("\"").append("op").append("\"").append(":").append("\"").append("replace").append("\"").append(",")
                .append("\"").append("path").append("\"").append(":").append("\"").append("/").append(path).append("\"").append(",")
                .append("\"").append("value").append("\"").append(":").append("\"").append(value).append("\"")
                .append("}").toString();
    }

    /**
     * view is the row's time label and play is its play button. The post's own voice is stopped
     * first, so the two players never run together. Whether to start or stop is decided by the
     * button's current label: the play label starts the row's first voice URL and switches the
     * label to pause, and any other label stops playback. lastPosition is updated even for a row
     * without voice.
     */
    @Override
    public void onPlayClick(View view, TextView play, int position) {
        this.tvTime = (TextView) view;//问答详情语音时长TextView
        this.tvPlay = play;//评论item播放按钮TextView
        stopDetailPlay();
        ExamCommentsListRes.DataBean bean = mDataList.get(position);
        List<String> voices = bean.getVoiceUrl();
        if (voices != null && voices.size() > 0) {
            //播放前取消上一个列表项高亮
            if (mAdapter != null && lastPosition != 0) {
                mAdapter.notifyItemChanged(lastPosition, lastPosition);
            }
            if (play.getText().toString().equals(getString(R.string.play))) {//处于播放状态
                pause = false;
                duration = bean.getDuration();
                recordPlayUtil.startPlay((TextView) view, voices.get(0), bean.getDuration());
                play.setText(getString(R.string.pause));
            } else {//处于暂停状态
                pause = true;
                recordPlayUtil.stopPlay();
                play.setText(getString(R.string.play));
            }
        }
        lastPosition = position;
    }

    /**
     * Shows the whole seconds left in the row's time label, for example 23400 ms becomes 23 and
     * then "00:23". Ticks are ignored after the user has stopped playback.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (!pause) {//No Pause
            tvTime.setText(getFormatTime(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (!pause) {
            tvTime.setText(getFormatDuration(duration));
        }
        tvPlay.setText(getString(R.string.play));
    }

    /**
     * Whole seconds under 10 get a leading zero: 5 gives "00:05" and 37 gives "00:37".
     */
    private String getFormatTime(long time) {
        return time < 10 ? "00:0" + time : "00:" + time;
    }

    /**
     * duration must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException for null or non-numeric input.
     */
    public static String getFormatDuration(String duration) {
        return (Integer.parseInt(duration)) < 10 ? "00:0" + duration : "00:" + duration;
    }

    /**
     * Stops the post voice and resets its button so a comment voice can play on its own.
     */
    private void stopDetailPlay() {
        mRecordPlayUtil.stopPlay();
        tvAudioPlay.setText(getString(R.string.play));
    }

    /**
     * Dispatches the clicks registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On Android M and later, the answer dialog opens only after RECORD_AUDIO is granted;
            // otherwise recording and storage permissions are requested, and onPermissionGranted
            // opens the dialog later. Older versions grant these permissions at install time, so
            // the dialog opens at once.
            case R.id.iv_answer:
                mPermissionUtil = new PermissionUtil();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionUtil.requestPermissions(this, PERMISSION_RECORDER_REQUEST_CODE, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Registering the listener after the request still works, because the
                        // permission result arrives asynchronously through
                        // onRequestPermissionsResult.
                        mPermissionUtil.setOnRequestPermissionListener(this);
                    } else {
                        showRequestDialog(type);
                    }
                } else {
                    showRequestDialog(type);
                }
                break;
            case R.id.tv_question_detail_play:
                // The label doubles as the play state; only question, push and help posts start
                // the post voice, always from its first URL.
                if (tvAudioPlay.getText().toString().equals(getString(R.string.play))) {//处于播放状态
                    tvAudioPlay.setText(getString(R.string.pause));

                    switch (from_flag) {
                        case FLAG_FROM_QUESTION:
                        case FLAG_FROM_JPUSH:
                            if (Check.checkObjectNotNull(mDataBean)) {
                                mRecordPlayUtil.startPlay(tvAudioDuration, mDataBean.getVoiceUrl().get(0), mDataBean.getDuration());
                            }
                            break;
                        case FLAG_FROM_HELP:
                            if (Check.checkObjectNotNull(mHelpBean)) {
                                mRecordPlayUtil.startPlay(tvAudioDuration, mHelpBean.getVoiceUrl().get(0), mHelpBean.getDuration());
                            }
                            break;
                        case FLAG_FROM_ADVISES:
                            break;
                    }

                } else {//处于暂停状态
                    mRecordPlayUtil.stopPlay();
                    tvAudioPlay.setText(getString(R.string.play));
                }
                break;
            case R.id.im_question_detail_zan:
                adviseZan();
                break;
            case R.id.im_comment_pic:
                // This type marks a comment picture. It comes back to onTakeImage and is held
                // locally until send.
                mTakePhotoUtil = new TakePhotoUtil(this, this, TakePhotoUtil.TYPE_INTERACTION_DETAIL_COMMENT);
                mTakePhotoUtil.showPhotoDialog();
                break;
            case R.id.iv_delete_pic:
                mImagePath = null;
                ivTakeImage.setImageResource(R.mipmap.add_pic);
                ivDeleteImage.setVisibility(View.GONE);
                break;
            // Needs non-empty text. The picture upload and the comment request run independently
            // and share the same uid, so the uploaded picture is tied to the comment with that Id.
            // REFRESH_ADVISES is posted at once, without waiting for either reply.
            case R.id.im_comment_send:
                String uid = AppUtils.getMyUUID();
                String commentContent = etCommentContent.getText().toString();
                if (!TextUtils.isEmpty(commentContent)) {
                    if (Check.checkStringNotNull(mImagePath) && ivDeleteImage.getVisibility() == View.VISIBLE) {
                        uploadImage(mImagePath, new UploadBean(uid, "0", "AdviseComments"), UPLOAD_TYPE_COMMENT);
                    }
                    adviseComment(uid, commentContent);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_ADVISES));
                }
                break;
        }
    }

    /**
     * On success the icon turns blue and the liker names are reloaded, which also recomputes
     * mZanCount and the label; on error the icon is set to gray.
     */
    private void adviseZan() {
        Map<String, String> params = new HashMap<>();
        String memberId = (String) UtilSP.get(mContext, "memberid", "");
        params.put("AdviseId", mAdviseBean.getId());
        params.put("MemberId", memberId);
        showLoadingDialog();
        action.adviseZan(params, new AdviseZanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ivZan.setImageResource(R.mipmap.like_gray);
            }

            @Override
            public void onResponse(AdviseZanRes response, int id) {
                dismissLoadingDialog();
                ivZan.setImageResource(R.mipmap.like_blue);
                getZanPeople();
            }
        });
    }

    /**
     * The same text is sent as both Content and Html, and the caller's uid becomes the comment Id.
     * On success the input is cleared and the comment list is reloaded.
     */
    public void adviseComment(String uid, String commentContent) {
        uuid = AppUtils.getMyUUID();
        Map<String, String> params = new HashMap<>();
        String memberId = (String) UtilSP.get(mContext, "memberid", "");
        params.put("Id", uid);
        params.put("AdviseId", mAdviseBean.getId());
        params.put("Content", commentContent);
        params.put("Html", commentContent);
        params.put("MemberId", memberId);
        showLoadingDialog();
        action.adviseComment(params, new AdviseCommentCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                shortToast(R.string.comment_fail);
            }

            @Override
            public void onResponse(AdviseCommentRes response, int id) {
                dismissLoadingDialog();
                shortToast(R.string.comment_success);
                etCommentContent.setText("");
                getAdviseComments();
            }
        });
    }

    //考试提问、帮助提问
    private void showRequestDialog(int type) {
        // A fresh uuid for each dialog keeps every answer and its uploaded files under their own
        // Id.
        uuid = AppUtils.getMyUUID();
        mRequestDialog = new RequestDialog(this, this);
        mRequestDialog.showDialog(type);
    }

    /**
     * Called by RequestDialog with the type it was opened with. Empty html stops the submit with a
     * toast. The recorded duration is sent one second longer, so "14" becomes "15". OrganizationId
     * comes from the post owner when the owner is known, and CreatedDate is the device's current
     * date. A type other than question or help sends nothing.
     */
    @Override
    public void onSubmit(int type, String title, String html, String recordPath, String recordDuration) {
        String createDate = DateUtil.getCurrentDate();
        String memberId = (String) UtilSP.get(mContext, "memberid", "");
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(html)) {
            params.put("Id", uuid);
            params.put("Html", html);
            params.put("CreatedDate", createDate);
            params.put("isBest", "false");
            if (type == TYPE_QUESTION) {
                //考试提问
                params.put("MemberId", memberId);
                params.put("ExamId", mDataBean.getId());
                if (!TextUtils.isEmpty(recordDuration)) {
                    int duration = Integer.parseInt(recordDuration) + 1;
                    params.put("Duration", duration + "");
                }
                if (mDataBean.getApplicationUser() != null) {
                    params.put("OrganizationId", mDataBean.getApplicationUser().getOrganizationId());
                }
                submitExamsComments(type, params, recordPath);
            } else if (type == TYPE_HELP) {
                params.put("MemberId", memberId);
                params.put("HelpId", mHelpBean.getId());
                if (!TextUtils.isEmpty(recordDuration)) {
                    int duration = Integer.parseInt(recordDuration) + 1;
                    params.put("Duration", duration + "");
                }
                if (mHelpBean.getMember() != null) {
                    params.put("OrganizationId", mHelpBean.getMember().getOrganizationId());
                }

                submitHelpComments(type, params, recordPath);
            }
        } else {
            Toast.makeText(mContext, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * With a recording, the voice is uploaded first and the answer is posted from the upload
     * callback; without one, the answer is posted directly. The loading dialog shown here is
     * dismissed by whichever callback ends that chain.
     */
    private void submitExamsComments(int type, Map<String, String> params, String recordPath) {
        LoadDialog.show(mContext);
        if (!TextUtils.isEmpty(recordPath)) {
            uploadRecordVoice(type, recordPath, params);
        } else {
            submitExam(params);
        }
    }

    /**
     * On success, closes the request dialog, tells list screens to refresh with REFRESH_GRID_LIST
     * and reloads this post's comments on the UI thread.
     */
    private void submitExam(Map<String, String> params) {
        action.submitExamComments(params, new ExamCommentsCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.comment_fail));
            }

            @Override
            public void onResponse(ExamCommentsRes response, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.comment_success));
                mRequestDialog.dismissDialog();
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_GRID_LIST));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });

            }
        });
    }

    /**
     * Same two-step flow as submitExamsComments, but it ends in submitHelp.
     */
    public void submitHelpComments(int type, Map<String, String> params, String recordPath) {
        LoadDialog.show(mContext);
        if (!TextUtils.isEmpty(recordPath)) {
            uploadRecordVoice(type, recordPath, params);
        } else {
            submitHelp(params);
        }
    }

    private void submitHelp(Map<String, String> params) {
        action.submitHelpComments(params, new HelpCommentsCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.comment_fail));
            }

            @Override
            public void onResponse(HelpCommentsRes response, int id) {
                // The success steps run only for a non-null response.
                if (response != null) {
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, getString(R.string.comment_success));
                    mRequestDialog.dismissDialog();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_GRID_LIST));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            }
        });
    }

    /**
     * The upload is filed under the current uuid and the comment table that matches type, with the
     * ".aac" suffix; its second argument is "3" here and "0" for pictures. Only when the server
     * returns at least one file is the answer posted and the local recording deleted. An empty
     * file list or a failure dismisses the loading dialog and shows a toast.
     */
    private void uploadRecordVoice(int type, String recordPath, final Map<String, String> params) {
        if (!TextUtils.isEmpty(recordPath)) {
            UploadBean bean = null;
            if (type == TYPE_QUESTION) {
                bean = new UploadBean(uuid, "3", "ExamComments");
            } else if (type == TYPE_HELP) {
                bean = new UploadBean(uuid, "3", "HelpComments");
            }
            File voice = new File(recordPath);
            getAction().uploadFile(voice, bean, ".aac", new UploadExamImageCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, getString(R.string.upload_voice_fail));
                }

                @Override
                public void onResponse(UploadExamImageRes response, int id) {
                    if (response.getFiles() != null && response.getFiles().size() > 0) {
                        if (type == TYPE_QUESTION) {
                            submitExam(params);
                        } else if (type == TYPE_HELP) {
                            submitHelp(params);
                        }
                        SDCardHelper.removeFileFromSDCard(recordPath);
                    } else {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, getString(R.string.upload_voice_fail));
                    }
                }
            });
        }
    }

    @Override
    public void onTakePhoto() {
        // This type marks a picture for the request dialog. onTakeImage uploads it at once under
        // the current uuid.
        mTakePhotoUtil = new TakePhotoUtil(this, this, TakePhotoUtil.TYPE_INTERACTION_DETAIL);
        mTakePhotoUtil.showPhotoDialog();
    }

    @Override
    public void onPermissionGranted() {
        // Runs after the permissions requested by the answer button are granted, and opens the
        // dialog that was held back.
        showRequestDialog(type);
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(mContext, mContext.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }

    /**
     * type is the value given to the TakePhotoUtil constructor, not one of this class's TYPE_
     * constants.
     */
    @Override
    public void onTakeImage(String imagePath, Bitmap bitmap, int type) {
        switch (type) {
            case TakePhotoUtil.TYPE_INTERACTION_DETAIL:
                // The dialog picture is filed under the current uuid in "Exams" and shown in the
                // dialog once the upload returns.
                uploadImage(imagePath, new UploadBean(uuid, "0", "Exams"), UPLOAD_TYPE_DETAIL);
                break;
            case TakePhotoUtil.TYPE_INTERACTION_DETAIL_COMMENT:
                mImagePath = imagePath;
                ivTakeImage.setImageBitmap(bitmap);
                ivDeleteImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The loading dialog is closed as soon as the upload answers. After a successful detail
     * upload, the request dialog shows the first returned file, if the dialog exists. After a
     * comment upload, the picker icon and text box are reset and the advise comments are reloaded.
     */
    private void uploadImage(String imagePath, UploadBean bean, final int type) {
        LoadDialog.show(mContext);
        getAction().uploadFile(new File(imagePath), bean, ".jpg", new UploadExamImageCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.upload_image_fail));
            }

            @Override
            public void onResponse(UploadExamImageRes response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    switch (type) {
                        case UPLOAD_TYPE_DETAIL:
                            List<String> files = response.getFiles();
                            if (files != null && files.size() > 0) {
                                if (mRequestDialog != null) {
                                    mRequestDialog.showUploadSuccessImage(files.get(0));
                                }
                            }
                            break;
                        case UPLOAD_TYPE_COMMENT:
                            ivTakeImage.setImageResource(R.mipmap.add_pic);
                            ivDeleteImage.setVisibility(View.GONE);
                            etCommentContent.setText("");
                            getAdviseComments();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to whichever helpers exist, since either the photo helper or the
        // answer button may have asked for permissions.
        if (mTakePhotoUtil != null) {
            mTakePhotoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mPermissionUtil != null) {
            mPermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture results come from the camera or gallery started by TakePhotoUtil, so
        // mTakePhotoUtil must already have been created by a picture request.
        mTakePhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Reloads this post's data and then passes REFRESH_HELP on to other subscribers.
        if (event.getRefreshCode() == 10) {
            initData();
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_HELP));
        }
    }

    @Override
    public void onImageClick(View view, int position) {
        // position is the advise comment row, valid because mAdviseCommentList is replaced
        // together with the adapter; only the first image of a comment is opened full screen.
        if (Check.checkListNotNull(mAdviseCommentList.get(position).getImageUrl())) {
            Intent intent = new Intent(mContext, BigPictureActivity.class);
            intent.putExtra("ImageUrl", mAdviseCommentList.get(position).getImageUrl().get(0));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in init, so the destroyed activity receives no further
        // refresh events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Static, so it holds only the button and its label, not the activity; when the post voice
     * ends it puts the label back on the button.
     */
    private static class TimerFinishListener implements RecordPlayUtil.OnTimeFinishListener {
        private TextView tvButton;
        private String buttonText;

        public TimerFinishListener(TextView tvButton, String buttonText) {
            this.tvButton = tvButton;
            this.buttonText = buttonText;
        }

        @Override
        public void onTimeFinish() {
            tvButton.setText(buttonText);
        }
    }

}
