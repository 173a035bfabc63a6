/*
 * Shows one tutorial item, either a video or a rich-text article, with its like count, likers,
 * comments and collect state, and lets the user like it, comment with an optional image, collect
 * it and play the video. onCreate binds the views, then two chained permission queries decide
 * which comment and like features are shown before initIntent picks a data source: a tutorialId
 * extra from a push fetches the item from the server, otherwise a bean passed in the intent is
 * read. Either path sets commonId, the id used by the like, comment and likers requests, and type,
 * which tells later handlers whether subjectBean (1) or collectBean (0) holds the item. Fields
 * such as rowId, likeCount, newCount and success carry state from one network callback to the
 * next. Successful likes, comments, collects and click counts send refresh broadcasts.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.CommentMsgAdapter;
import com.qualarex.brucezh.nmc.constant.Constant;
import com.qualarex.brucezh.nmc.entity.CommentBean;
import com.qualarex.brucezh.nmc.entity.ErrorBean;
import com.qualarex.brucezh.nmc.entity.LikeBean;
import com.qualarex.brucezh.nmc.entity.LikePeopleBean;
import com.qualarex.brucezh.nmc.entity.SingleVideoInfo2;
import com.qualarex.brucezh.nmc.server.network.callback.CommentCallback;
import com.qualarex.brucezh.nmc.server.network.callback.CommentContentCallback;
import com.qualarex.brucezh.nmc.server.network.callback.EmptyListCall;
import com.qualarex.brucezh.nmc.server.network.callback.LikeCallback;
import com.qualarex.brucezh.nmc.server.network.callback.PermissionCall;
import com.qualarex.brucezh.nmc.server.network.callback.SignUpCallback2;
import com.qualarex.brucezh.nmc.server.response.CollectRes2;
import com.qualarex.brucezh.nmc.server.response.CommentContentResponse;
import com.qualarex.brucezh.nmc.server.response.EmptyListRes;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.PermissionRes;
import com.qualarex.brucezh.nmc.server.response.SubjectRes2;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.OkhttpEngine;
import com.qualarex.brucezh.nmc.utils.TimeCounterUtil;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilDisplay;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.utils.photo.BitmapUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements OnTimeChangeListener so that the playback timer can move the seek bar through
 * onTimeChange.
 */
public class ActivitySubjectInfo extends BaseActivity implements TimeCounterUtil.OnTimeChangeListener {
    private ScrollView mScrollView;
    private ListViewForScrollView mListView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvCount;
    private TXCloudVideoView playerView;
    private EditText etContent;
    private ImageView imZan;
    private ImageView imSend;
    private ImageView imPic;
    private ImageView imDelete;
    private ImageView imContentZan;
    private TextView tvZanContent;
    private TextView tvZanCount;
    private LinearLayout llContainer;
    private ProgressBar pbProgress;
    private RelativeLayout rlVideoContainer;
    private LinearLayout llControl;
    private ImageView ivStart;
    private TextView tvTimeCounter;
    private SeekBar sbProgress;
    private TextView tvVideoDuration;
    private ImageView ivLarge;
    private LinearLayout llDetailContainer;
    private LinearLayout llCommentZanContainer;
    private TextView tvMoreLike;
    private TextView tvMoreComment;
    private LinearLayout llComment;
    private FrameLayout flZanPeople;
    private LinearLayout llLike;

    /**
     * Shared by every image fetched in handleHtml; each getDrawable call overwrites it and then
     * returns it.
     */
    private Drawable drawable;
    private String token;
    private String imagePath;
    private CollectRes2.CollectBean collectBean;
    private SubjectRes2.SubjectBean subjectBean;
    private String organizationId;
    private TXLivePlayer mLivePlayer;
    private int mDuration;
    private TimeCounterUtil mTimerCounterUtil;
    private boolean mStartCount;
    private String commonId;
    private int activityId;
    private int commentCount;
    /**
     * Paging cursor for comments: "0" asks for the first page, and after each non-empty page it
     * holds the id of the last comment returned.
     */
    private String rowId = "0";
    /**
     * Page size sent with each comment request; a page shorter than this is taken as the last one.
     */
    private int pageSzie = 10;
    private String memberId;
    private TextWatcher textWatcher;
    /**
     * -1 means no like has been toggled on this page yet; after setIsLike it holds the like count
     * shown, which handleCommentCount then prefers over the bean's count.
     */
    private int likeCount = -1;
    /**
     * Whether the current user likes the item; set from the server in zanStatusRequest and flipped
     * after each successful like request.
     */
    private boolean isLike = true;
    private List<CommentContentResponse> commentList = new ArrayList<>();
    /**
     * Number of finished comment posts not yet shown in the count label; handleCommentCount reads
     * it and resets it to 0.
     */
    private int success = 0;
    /**
     * Comment count as displayed, starting at the bean's count and raised by one for each posted
     * comment.
     */
    private int newCount;
    private String flag;
    /**
     * 1 when the item is collected, 0 when not; it starts at 0 and is set by collectRequest and by
     * each collect or cancel response.
     */
    private int collectStatus;
    /**
     * 1 when the item came from subjectBean (list or push), 0 when it came from collectBean;
     * handleCommentCount and the collect button use it to pick the bean to read.
     */
    private int type;
    /**
     * Toggled by the start button; true while the user has paused playback.
     */
    private boolean mPause = false;
    private String videoUrl;
    /**
     * These four flags start true and isPermission turns off the ones the server denies;
     * isLookComment and isLookLike decide what initData loads, isComment and isClickLike decide
     * whether posting and liking are allowed.
     */
    private boolean isLookComment = true;
    private boolean isComment = true;
    private boolean isClickLike = true;
    private boolean isLookLike = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_info);
        ButterKnife.bind(this);
        // Views are found before isPermission runs, because its callbacks hide views and change
        // the comment box.
        initView();
        isPermission();
        // initEvent needs only views and fields, so it runs while the permission requests are
        // still pending.
        initEvent();
    }

    /**
     * 权限判断
     */
    private void isPermission() {
        // The two permission checks are chained, and initIntent is called from the second
        // response, or from a check that fails, which leaves the flags as they are. This means the
        // permission flags are settled before initData reads isLookComment and isLookLike.
        action.commentPermission("TutorialComments", new PermissionCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                initIntent();
            }

            @Override
            public void onResponse(PermissionRes response, int id) {
                // Without the read right the comment list and its more button are hidden; the
                // create right is only checked when reading is allowed.
                if (!response.isRead()) {
                    // isPermission runs once from onCreate, so each flag is flipped at most once
                    // and the negation leaves it false.
                    isLookComment = !isLookComment;
                    llComment.setVisibility(View.GONE);
                    tvMoreComment.setVisibility(View.GONE);
                } else {
                    if (!response.isCreate()) {
                        isComment = !isComment;
                        // Making the box unfocusable blocks typing; the picture button checks
                        // isComment on its own.
                        etContent.setFocusable(false);
                        etContent.setHint("您的评论权限未开启！");
                    }
                }
                action.commentPermission("MemberLikeInTutorials", new PermissionCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        initIntent();
                    }

                    @Override
                    public void onResponse(PermissionRes response, int id) {
                        // Without the read right on likes, the likers area, its more button and
                        // the like row are hidden, and initData skips loading like state.
                        if (!response.isRead()) {
                            isLookLike = !isLookLike;
                            flZanPeople.setVisibility(View.GONE);
                            tvMoreLike.setVisibility(View.GONE);
                            llLike.setVisibility(View.GONE);
                        } else {
                            if (!response.isCreate()) {
                                // Only the like button reads this flag, showing a toast instead of
                                // sending the request.
                                isClickLike = !isClickLike;
                            }
                        }
                        // Data loading starts here, or where a check fails, so it waits for both
                        // permission answers.
                        initIntent();
                    }
                });
            }
        });
    }

    private void initIntent() {
        token = String.valueOf(UtilSP.get(mContext, "access_token", ""));
        // The organization and member ids read here are sent with the like, comment and
        // click-count requests.
        organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        memberId = (String) UtilSP.get(mContext, "memberid", "");
        // A tutorialId extra marks a launch from a push; its pushType value becomes the activityId
        // that clickRequest sends.
        String tutorialId = getIntent().getStringExtra("tutorialId");
        activityId = getIntent().getIntExtra("pushType", 0);
        if (!TextUtils.isEmpty(tutorialId)) {
            requestData(tutorialId);
        } else {
            if (getIntent() != null) {
                // Otherwise the caller passes one of two serializable beans and subjectType
                // replaces activityId; initData uses subjectBean first and falls back to
                // collectBean.
                subjectBean = (SubjectRes2.SubjectBean) getIntent().getSerializableExtra("subjectInfo");
                collectBean = (CollectRes2.CollectBean) getIntent().getSerializableExtra("collectInfo");
                activityId = getIntent().getIntExtra("subjectType", 0);
                initData();
            }
        }

    }

    /**
     * 从推送跳转获取视频信息
     */
    private void requestData(String tutorialId) {
        // The loading dialog is dismissed on each of the three callbacks below.
        LoadDialog.show(mContext);
        OkhttpEngine.get(mContext, "api/Tutorials?Id", tutorialId, new OkhttpEngine.OkhttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadDialog.dismiss(mContext);
            }

            @Override
            public void onSuccess(String json) {
                LoadDialog.dismiss(mContext);
                final SingleVideoInfo2 videoInfo = UtilGson.GsonToBean(json, SingleVideoInfo2.class);
                // The same reply read as the list's bean, which a type 1 page reads.
                subjectBean = UtilGson.GsonToBean(json, SubjectRes2.SubjectBean.class);
                // showData touches views, so it is posted to the UI thread; a reply that does not
                // parse leaves the page unfilled.
                if (videoInfo != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showData(videoInfo);
                        }
                    });
                }
            }

            @Override
            public void onError(ErrorBean errorMsg) {
                LoadDialog.dismiss(mContext);
                // ToastUtil posts the toast to the main thread, so OkHttp's thread is not held.
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }
        });
    }

    private void initView() {
        // The right title icon is the collect button; it shows not collected until collectRequest
        // answers.
        setRightVisibility(View.VISIBLE);
        getIvTitleRight().setBackgroundResource(R.mipmap.not_collected);
        mScrollView = (ScrollView) findViewById(R.id.srl_subject_info);
        mListView = (ListViewForScrollView) findViewById(R.id.lv_subject_comment_workstate);
        tvTitle = (TextView) findViewById(R.id.tv_subject_info_title);
        tvContent = (TextView) findViewById(R.id.tv_subject_info_content);
        tvTime = (TextView) findViewById(R.id.tv_subject_info_time);
        tvCount = (TextView) findViewById(R.id.tv_subject_info_browse_count);
        playerView = (TXCloudVideoView) findViewById(R.id.video_player);
        etContent = (EditText) findViewById(R.id.et_subject_comment_content);
        imZan = (ImageView) findViewById(R.id.im_subject_info_zan);
        imSend = (ImageView) findViewById(R.id.im_subject_comment_send);
        imPic = (ImageView) findViewById(R.id.im_subject_comment_pic);
        imDelete = (ImageView) findViewById(R.id.iv_subject_delete_pic);
        imContentZan = (ImageView) findViewById(R.id.iv_subject_like_people);
        tvZanContent = (TextView) findViewById(R.id.tv_subject_like_people);
        tvZanCount = (TextView) findViewById(R.id.tv_subject_info_zan_count);
        llContainer = (LinearLayout) findViewById(R.id.ll_subject_video_container);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        rlVideoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);
        llControl = (LinearLayout) findViewById(R.id.ll_control);
        ivStart = (ImageView) findViewById(R.id.iv_start);
        tvTimeCounter = (TextView) findViewById(R.id.tv_time_counter);
        sbProgress = (SeekBar) findViewById(R.id.sb_progress);
        tvVideoDuration = (TextView) findViewById(R.id.tv_video_duration);
        ivLarge = (ImageView) findViewById(R.id.iv_large);
        llDetailContainer = (LinearLayout) findViewById(R.id.ll_detail_container);
        llCommentZanContainer = (LinearLayout) findViewById(R.id.ll_comment_zan_container);
        tvMoreLike = (TextView) findViewById(R.id.tv_video_details_more_like);
        tvMoreComment = (TextView) findViewById(R.id.tv_video_details_more_comment);
        llComment = (LinearLayout) findViewById(R.id.ll_subject_comment);
        flZanPeople = (FrameLayout) findViewById(R.id.fl_subject_zan);
        llLike = (LinearLayout) findViewById(R.id.ll_like);
        mScrollView.smoothScrollBy(0, 0);
        // Keeps the comment list from taking focus inside the ScrollView.
        mListView.setFocusable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the gallery pick started by needPermission; cancelled picks and
        // results without data are ignored.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null) {
            final Uri selectedImage = data.getData();
            // Querying the provider and decoding the bitmap run off the UI thread; only the
            // thumbnail and button changes are posted back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The MediaStore DATA column gives the file path of the picked image, which
                    // BitmapUtil and BitmapFactory need.
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                    String picPath = cursor.getString(columnIndex);
                    String mPicName = "comment.jpg";
                    BitmapUtil.saveImage(picPath, mPicName, 30);
                    // imagePath is set to Constant.DATA_PATH plus the fixed name comment.jpg, and
                    // uploadImage later sends that file, so each new pick is stored under the same
                    // name.
                    imagePath = Constant.DATA_PATH + mPicName;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    // inSampleSize 2 halves each side, so a 4000x3000 photo decodes as 2000x1500,
                    // and ARGB_4444 uses two bytes per pixel, keeping the decode small before it
                    // is zoomed to a 50x50 preview.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
                    final Bitmap zoom = BitmapUtil.zoom(bitmap, 50, 50);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imPic.setImageBitmap(zoom);
                            imDelete.setVisibility(View.VISIBLE);
                            // The picture button stays disabled while an image is attached;
                            // handleMsg and the upload callbacks enable it again.
                            imPic.setClickable(false);
                        }
                    });
                    cursor.close();
                }
            }).start();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (subjectBean != null) {
            type = 1;
            if (!TextUtils.isEmpty(subjectBean.getId())) {
                commonId = subjectBean.getId();
            }
            // A non-empty url marks a video, which shows the player and starts playback at once;
            // otherwise the item is shown as a knowledge article.
            if (!TextUtils.isEmpty(subjectBean.getUrl())) {
                setTitle("党课视频");
                flag = "video";
                rlVideoContainer.setVisibility(View.VISIBLE);
                videoUrl = subjectBean.getUrl();
                startPlayLive(videoUrl);
            } else {
                setTitle("党务知识");
                flag = "knowledge";
            }
            if (!TextUtils.isEmpty(subjectBean.getTitle())) {
                tvTitle.setText(subjectBean.getTitle());
            }
            if (!TextUtils.isEmpty(subjectBean.getContent())) {
                handleHtml(subjectBean.getContent());
            }
            if (!TextUtils.isEmpty(subjectBean.getCreatedDate())) {
                String formatTime = DateUtil.getFormatTime(subjectBean.getCreatedDate());
                tvTime.setText(formatTime);
            }
            tvCount.setText("点击率 " + subjectBean.getCount());
            // The label is written only when both counts are non-negative; its N赞·M评论 form is what
            // setIsLike later splits, e.g. 12 likes and 3 comments give 12赞·3评论.
            if (subjectBean.getLike() >= 0 && subjectBean.getComment() >= 0) {
                tvZanCount.setText(subjectBean.getLike() + "赞·" + subjectBean.getComment() + "评论");
            }
            commentCount = subjectBean.getComment();
            // newCount starts equal to the server count and handleCommentCount raises it after
            // each post.
            newCount = commentCount;
            // Comments and likers load only when permitted; click counting and collect status are
            // requested either way.
            if (isLookComment) {
                showCommentContent();
            }
            if (isLookLike) {
                zanStatusRequest();
                requestLikePeople("api/MemberLikeInTutorials/Search?ReturnType=0&TutorialId");
            }
            clickRequest(subjectBean.getId());
            collectRequest(subjectBean.getId());
        } else {
            // For a collected item the title, counts and content come from its nested tutorial,
            // while the date and the id sent for clicks and collect status come from the collect
            // record itself; comments, like status and likers are requested here without reading
            // the permission flags.
            if (collectBean != null) {
                type = 0;
                if (collectBean.getTutorial() != null) {
                    CollectRes2.CollectBean.TutorialBean tutorialBean = collectBean.getTutorial();
                    if (!TextUtils.isEmpty(tutorialBean.getId())) {
                        commonId = tutorialBean.getId();
                    }
                    if (!TextUtils.isEmpty(tutorialBean.getUrl())) {
                        setTitle("党课视频");
                        flag = "video";
                        rlVideoContainer.setVisibility(View.VISIBLE);
                        videoUrl = tutorialBean.getUrl();
                        startPlayLive(videoUrl);
                    } else {
                        setTitle("党务知识");
                        flag = "knowledge";
                    }
                    if (!TextUtils.isEmpty(tutorialBean.getContent())) {
                        handleHtml(tutorialBean.getContent());
                    }
                    if (!TextUtils.isEmpty(tutorialBean.getTitle())) {
                        tvTitle.setText(tutorialBean.getTitle());
                    }
                    tvCount.setText("点击率 " + tutorialBean.getCount());
                    if (tutorialBean.getLike() >= 0 && tutorialBean.getComment() >= 0) {
                        tvZanCount.setText(tutorialBean.getLike() + "赞·" + tutorialBean.getComment() + "评论");
                    }
                    commentCount = tutorialBean.getComment();
                    newCount = commentCount;
                }
                if (!TextUtils.isEmpty(collectBean.getCreatedDate())) {
                    String formatTime = DateUtil.getFormatTime(collectBean.getCreatedDate());
                    tvTime.setText(formatTime);
                }
                clickRequest(collectBean.getTutorialId());
                collectRequest(collectBean.getTutorialId());
                showCommentContent();
                zanStatusRequest();
                requestLikePeople("api/MemberLikeInTutorials/Search?ReturnType=0&TutorialId");
            }
        }
    }

    /**
     * Called from initData and again from the start button when no play event has arrived yet;
     * each call builds a new timer and a new player bound to the same view.
     */
    private void startPlayLive(String url) {
        configUtil();
        pbProgress.setVisibility(View.VISIBLE);
        ivStart.setImageResource(R.mipmap.video_pause);
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(playerView);
        mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_VOD_MP4);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                // Every player event hides the spinner and rereads the duration, so mDuration
                // follows the latest event's EVT_PLAY_DURATION, which Bundle.getInt gives as 0
                // when an event carries none.
                pbProgress.setVisibility(View.GONE);
                int duration = bundle.getInt("EVT_PLAY_DURATION");
                // Durations above 3600 turn on the timer's full-time setting before the duration
                // label is formatted.
                if (duration > 60 * 60) {
                    mTimerCounterUtil.setFullTime(true);
                }
                // A zero duration leaves the duration label as it was.
                if (duration != 0) {
                    tvVideoDuration.setText(mTimerCounterUtil.toTimeStr(duration));
                }
                mDuration = duration;
                pbProgress.setMax(mDuration);
                // The timer starts once, on the first event; mStartCount also tells the start
                // button whether playback ever began.
                if (!mStartCount) {
                    mStartCount = true;
                    mTimerCounterUtil.startCount();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so setProgress calls from onTimeChange do not feed back
                // into the player.
                if (fromUser) {
                    // The bar runs from 0 to 100 as a percentage; multiplying before dividing
                    // keeps integer precision, e.g. progress 25 on a duration of 240 seeks to 25 *
                    // 240 / 100 = 60.
                    mLivePlayer.seek(progress * mDuration / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void configUtil() {
        // The timer writes into tvTimeCounter and reports each tick to onTimeChange.
        mTimerCounterUtil = new TimeCounterUtil(tvTimeCounter);
        mTimerCounterUtil.setOnTimeChangeListener(this);
    }

    /**
     * 富文本处理
     */
    private void handleHtml(final String html) {
        // Html.fromHtml calls the ImageGetter synchronously and the getter downloads images, so
        // parsing runs on a worker thread and only the text update returns to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            // Only the file name after the last slash is URL-encoded, with the
                            // last four characters kept aside as the extension; e.g. a source
                            // ending in /a b.png is rebuilt with a+b in place of a b.
                            int i = source.lastIndexOf("/", source.length());
                            String substring = source.substring(i + 1, source.length() - 4);
                            substring = URLEncoder.encode(substring, "utf-8");
                            String startSub = source.substring(0, i + 1);
                            String endSub = source.substring(source.length() - 4, source.length());
                            URL url = new URL(startSub + substring + endSub);
                            URLConnection connection = url.openConnection();
                            drawable = Drawable.createFromStream(connection.getInputStream(), "");
                            if (drawable != null) {
                                int width = drawable.getIntrinsicWidth();
                                int height = drawable.getIntrinsicHeight();
                                // Square images take their intrinsic size through dip2px; other
                                // images take the container width and a height scaled from the
                                // screen width, e.g. a 540x300 image on a 1080-wide screen gets
                                // 1080 / 540 * 300 = 600.
                                if (width == height) {
                                    drawable.setBounds(0, 0, UtilDisplay.dip2px(mContext, width), UtilDisplay.dip2px(mContext, height));
                                } else {
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    int screenWidth = wm.getDefaultDisplay().getWidth();
                                    int picHeight = (int) ((float) screenWidth / width * height);
                                    drawable.setBounds(0, 0, llContainer.getWidth(), picHeight);
                                }
                                return drawable;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each URLSpan is swapped for a MyURLSpan over the same range, so a tap
                        // opens the link in WebViewActivity instead of through URLSpan's own
                        // handling.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
                        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                        for (URLSpan urlSpan : spans) {
                            String urlURL = urlSpan.getURL();
                            stringBuilder.removeSpan(urlSpan);
                            stringBuilder.setSpan(new MyURLSpan(urlURL), spanned.getSpanStart(urlSpan),
                                    spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tvContent.setText(stringBuilder);
                        // LinkMovementMethod is what lets the TextView pass taps to those
                        // clickable spans.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.im_subject_info_zan, R.id.im_subject_comment_send, R.id.im_subject_comment_pic,
            R.id.video_player, R.id.iv_start, R.id.iv_large, R.id.tv_video_details_more_like,
            R.id.tv_video_details_more_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_subject_info_zan:
                if (isClickLike) {
                    // Liking collapses the likers text back to two lines, undoing the expansion
                    // made by the more button.
                    tvZanContent.setMaxLines(2);
                    likeRequest();
                } else {
                    ToastUtil.shortToast(mContext, "您的点赞权限未开启！");
                }
                break;
            case R.id.im_subject_comment_send:
                handleMsg();
                break;
            case R.id.im_subject_comment_pic:
                if (isComment) {
                    // Request 7 leads to the gallery pick; needPermission first asks for storage
                    // read permission if it is not granted.
                    needPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 7);
                } else {
                    ToastUtil.shortToast(mContext, "您的评论权限未开启！");
                }
                break;
            case R.id.video_player:
                // Tapping the video shows or hides the control bar.
                llControl.setVisibility(llControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_start:
                // mPause flips first, so false now means the user asked to play.
                mPause = !mPause;
                if (!mPause) {
                    ivStart.setImageResource(R.mipmap.video_pause);
                    // If a play event has already arrived, the timer and playback resume;
                    // otherwise the player is started again from videoUrl.
                    if (mStartCount) {
                        mTimerCounterUtil.startCount();
                        resumePlay();
                    } else {
                        startPlayLive(videoUrl);
                    }
                } else {
                    ivStart.setImageResource(R.mipmap.video_start);
                    pausePlay();
                    mTimerCounterUtil.stopCount();
                }

                break;
            case R.id.iv_large:
                changeOrientation();
                break;
            case R.id.tv_video_details_more_comment:
                // Loads the next page from rowId, the last id of the previous page; the list then
                // shows only that page, since each response replaces commentList.
                showCommentContent();
                break;
            case R.id.tv_video_details_more_like:
                // 200 lines lets the full list of liker names show, and the more button is hidden.
                tvZanContent.setMaxLines(200);
                tvMoreLike.setVisibility(View.GONE);
                break;
        }
    }

    private void pausePlay() {
        mLivePlayer.pause();
    }

    private void resumePlay() {
        mLivePlayer.resume();
    }

    /**
     * 发送消息
     */
    private void handleMsg() {
        // The delete mark is hidden and the picture button enabled at the start of every send
        // attempt, including an empty one.
        imDelete.setVisibility(View.GONE);
        imPic.setClickable(true);
        final String msg = etContent.getText().toString();
        // A post needs text or an attached image; with both empty a toast is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(imagePath)) {
            ToastUtil.shortToast(mContext, "内容或图片不能为空！");
        } else {
            // Send and picture buttons stay disabled until uploadContent or uploadImage reports
            // back, and their result paths enable them again.
            imSend.setClickable(false);
            imSend.setEnabled(false);
            imPic.setClickable(false);
            uploadContent(msg);
        }
    }

    private void likeRequest() {
        LoadDialog.show(mContext);
        // The same call is made whether the user is liking or unliking; the local state flips only
        // after success, then the count label, the likers and other screens are refreshed.
        action.uploadLike("qing_feng", commonId, organizationId, new LikeCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "请求失败！");
            }

            @Override
            public void onResponse(LikeBean response, int id) {
                LoadDialog.dismiss(mContext);
                isLike = !isLike;
                setIsLike();
                requestLikePeople("api/MemberLikeInTutorials/Search?ReturnType=0&TutorialId");
                sendBroadcast(new Intent("RefreshCollect"));
                sendBroadcast(new Intent("RefreshVideo"));
                sendBroadcast(new Intent("RefreshKnow"));
            }
        });
    }

    /**
     * 点赞详情
     */
    private void requestLikePeople(String url) {
        // Failures and errors are ignored, leaving the likers area as it was.
        OkhttpEngine.get(mContext, url, commonId, new OkhttpEngine.OkhttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(String json) {
                // Runs on OkhttpEngine's callback thread; handleLikePeople posts the view changes
                // to the UI thread.
                final LikePeopleBean likePeopleBean = UtilGson.GsonToBean(json, LikePeopleBean.class);
                handleLikePeople(likePeopleBean);
            }

            @Override
            public void onError(ErrorBean errorMsg) {

            }
        });
    }

    private void handleLikePeople(final LikePeopleBean likePeopleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A bean with empty names leaves the views untouched; only a null bean hides them.
                if (likePeopleBean != null) {
                    String names = likePeopleBean.getNames();
                    if (!TextUtils.isEmpty(names)) {
                        imContentZan.setVisibility(View.VISIBLE);
                        tvZanContent.setVisibility(View.VISIBLE);
                        tvZanContent.setText("     " + names);
                        // More than 55 characters of names shows the more button, which lifts the
                        // line limit set by the like button.
                        if (names.length() > 55) {
                            tvMoreLike.setVisibility(View.VISIBLE);
                        } else {
                            tvMoreLike.setVisibility(View.GONE);
                        }
                    }
                } else {
                    tvMoreLike.setVisibility(View.GONE);
                    imContentZan.setVisibility(View.GONE);
                    tvZanContent.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setIsLike() {
        // The like count is read back from the label, e.g. 12赞·3评论 splits into 12赞 and 3评论, 12 is
        // parsed, and a new like writes 13赞·3评论; the label must contain · for split[1] to exist.
        String[] split = tvZanCount.getText().toString().split("·");
        String zan = split[0];
        zan = zan.replace("赞", "");
        String comment = split[1];
        // likeRequest has already flipped isLike, so false here means the user just removed a
        // like.
        if (!isLike) {
            imZan.setImageResource(R.mipmap.like_gray);
            likeCount = Integer.parseInt(zan);
            likeCount--;
            String likeNum = "" + likeCount;
            tvZanCount.setText(likeNum + "赞·" + comment);
        } else {
            imZan.setImageResource(R.mipmap.like_blue);
            likeCount = Integer.parseInt(zan);
            likeCount++;
            String likeNum = "" + likeCount;
            tvZanCount.setText(likeNum + "赞·" + comment);
        }
    }

    private void uploadContent(final String msg) {
        // Focus leaves the input while sending and the callbacks give it back.
        CommonUtils.setNoFocus(etContent);
        LoadDialog.show(mContext);
        // The text is sent first, because the image upload needs the comment id from this reply.
        action.uploadComment("qing_feng", organizationId, commonId, memberId, msg, new CommentCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                imSend.setClickable(true);
                imSend.setEnabled(true);
                imPic.setClickable(true);
                LoadDialog.dismiss(mContext);
                CommonUtils.setFocus(etContent);
                e.printStackTrace();
                ToastUtil.shortToast(mContext, "评论发送失败，请重新发送！");
            }

            @Override
            public void onResponse(CommentBean response, int id) {
                // The input is cleared once the server answers, before any image upload starts.
                etContent.setText("");
                if (response != null) {
                    String commentId = response.getId();
                    // Without an image the post is complete: the count is raised, the list is
                    // reloaded from the first page, the buttons come back and other screens are
                    // told to refresh.
                    if (TextUtils.isEmpty(imagePath)) {
                        LoadDialog.dismiss(mContext);
                        CommonUtils.setFocus(etContent);
                        ++success;
                        handleCommentCount();
                        // Resetting the cursor makes the reload fetch the first page, where the
                        // new comment appears.
                        rowId = "0";
                        showCommentContent();
                        imSend.setClickable(true);
                        imSend.setEnabled(true);
                        imPic.setClickable(true);
                        sendBroadcast(new Intent("RefreshCollect"));
                        sendBroadcast(new Intent("RefreshVideo"));
                        sendBroadcast(new Intent("RefreshKnow"));
                    } else {
                        uploadImage(commentId);
                    }
                }
            }
        });
    }

    /**
     * 获取点赞状态
     */
    private void zanStatusRequest() {
        LoadDialog.show(mContext);
        action.getZanStatus("qing_feng", commonId, new EmptyListCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
            }

            @Override
            public void onResponse(List<EmptyListRes.EmptyBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null list means not liked; any non-null list, even an empty one, is read as
                // liked.
                if (response == null) {
                    isLike = false;
                    imZan.setImageResource(R.mipmap.like_gray);
                } else {
                    isLike = true;
                    imZan.setImageResource(R.mipmap.like_blue);
                }
            }
        });
    }

    /**
     * 展示评论内容
     */
    private void showCommentContent() {
        LoadDialog.show(mContext);
        // rowId is sent as the cursor and pageSzie as the limit.
        action.getActivityComment("qing_feng", commonId, rowId, pageSzie, new CommentContentCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tvMoreComment.setVisibility(View.GONE);
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<CommentContentResponse> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null or empty reply hides the more button and keeps the list that is already
                // shown.
                if (response != null && response.size() > 0) {
                    // The page replaces the list rather than being appended to it.
                    commentList.clear();
                    commentList.addAll(response);
                    rowId = response.get(response.size() - 1).getId();
                    // Fewer than pageSzie (10) items means there is no further page.
                    if (response.size() < pageSzie) {
                        tvMoreComment.setVisibility(View.GONE);
                    } else {
                        tvMoreComment.setVisibility(View.VISIBLE);
                    }
                    handleCommentContent(commentList);
                } else {
                    tvMoreComment.setVisibility(View.GONE);
                }
            }
        });
    }

    private void handleCommentContent(List<CommentContentResponse> response) {
        // A new adapter is built for each page over the same commentList.
        CommentMsgAdapter msgAdapter = new CommentMsgAdapter(response);
        mListView.setAdapter(msgAdapter);
    }

    /**
     * Called with the id from uploadContent once the text comment is stored; the file at imagePath
     * is attached to it.
     */
    private void uploadImage(String commentId) {
        if (!TextUtils.isEmpty(imagePath)) {
            action.uploadImage("qing_feng", commentId, new File(imagePath), new SignUpCallback2() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.setFocus(etContent);
                    e.printStackTrace();
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, "图片发送失败,请重新发送！");
                    // imagePath is cleared on both outcomes, so the next send is text-only unless
                    // the user picks an image again.
                    imagePath = null;
                    imSend.setClickable(true);
                    imSend.setEnabled(true);
                    imPic.setClickable(true);
                }

                @Override
                public void onResponse(EmptyRes response, int id) {
                    CommonUtils.setFocus(etContent);
                    // On success the picture button goes back to its add icon.
                    imPic.setImageResource(R.mipmap.add_pic);
                    LoadDialog.dismiss(mContext);
                    imagePath = null;
                    ++success;
                    handleCommentCount();
                    rowId = "0";
                    showCommentContent();
                    imSend.setClickable(true);
                    imSend.setEnabled(true);
                    imPic.setClickable(true);
                }
            });
        }
    }

    private void handleCommentCount() {
        // Runs only after a finished post; e.g. a bean with 5 likes and 2 comments gives 5赞·3评论,
        // or 6赞·3评论 if a like was toggled and likeCount is 6.
        if (success > 0) {
            if (type==1){
                // The like check mirrors the non-negative check that guarded the first write of
                // the label.
                if (subjectBean.getLike() >= 0) {
                    newCount++;
                    if (likeCount != -1) {
                        tvZanCount.setText(likeCount + "赞·" + newCount + "评论");
                    } else {
                        tvZanCount.setText(subjectBean.getLike() + "赞·" + newCount + "评论");
                    }
                }
            }else if (type==0){
                if (collectBean.getTutorial() != null) {
                    if (collectBean.getTutorial().getLike() >= 0) {
                        newCount++;
                        if (likeCount != -1) {
                            tvZanCount.setText(likeCount + "赞·" + newCount + "评论");
                        } else {
                            tvZanCount.setText(collectBean.getTutorial().getLike() + "赞·" + newCount + "评论");
                        }
                    }
                }
            }
            // Reset so the same post is not counted twice.
            success = 0;
        }
    }

    /**
     * When the permission is missing it only requests it and opens nothing; otherwise request 7
     * opens the gallery with result code 6 and request 31 opens CaptureActivity with result code
     * 10.
     */
    private void needPermission(String registPermission, int request) {
        if (ContextCompat.checkSelfPermission(mContext, registPermission)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{registPermission}, request);
        } else {
            if (request == 7) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 6);
            }
            if (request == 31) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 10);
            }
        }
    }

    @Override
    public void onTimeChange(int newTime) {
        // Skipped while the duration is unknown, which also avoids dividing by zero.
        if (mDuration > 0) {
            // Float division is needed because integer 30 / 120 would be 0; as floats, 30 of 120
            // gives 0.25 * 100 = 25.
            sbProgress.setProgress((int) ((float) newTime / mDuration * 100));
        }
    }

    /**
     * Inner class so that onClick can use the activity's mContext and startActivity.
     */
    public class MyURLSpan extends ClickableSpan {
        public String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // A span without a url does nothing when tapped.
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("url", url));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is removed and the player and its timer stopped before the video view is
        // destroyed.
        etContent.removeTextChangedListener(textWatcher);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mTimerCounterUtil != null) {
            mTimerCounterUtil.stopCount();
        }
        playerView.onDestroy();
    }

    private void showData(SingleVideoInfo2 videoInfo) {
        // The push path fills the header fields and what liking, commenting and collecting read,
        // and marks the page as type 1.
        type = 1;
        // commonId comes from the fetched record, while the counts come from subjectBean, parsed
        // from the same reply in requestData.
        commonId = videoInfo.getId();
        if (!TextUtils.isEmpty(videoInfo.getUrl())) {
            setTitle("党课视频");
        } else {
            setTitle("党务知识");
        }
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            tvTitle.setText(videoInfo.getTitle());
        }
        if (!TextUtils.isEmpty(videoInfo.getContent())) {
            handleHtml(videoInfo.getContent());
        }
        if (!TextUtils.isEmpty(videoInfo.getCreatedDate())) {
            String formatTime = DateUtil.getFormatTime(videoInfo.getCreatedDate());
            tvTime.setText(formatTime);
        }
        tvCount.setText("点击率 " + videoInfo.getCount());
        tvZanCount.setText(subjectBean.getLike() + "赞·" + subjectBean.getComment() + "评论");
        newCount = subjectBean.getComment();
        // Only the like status is loaded on this path; comments and likers are not requested and
        // the video is not started here.
        if (isLookLike) {
            zanStatusRequest();
        }
        clickRequest(videoInfo.getId());
        collectRequest(videoInfo.getId());
    }

    /**
     * Reports one view of the item, sending the organization id and activityId with it.
     */
    private void clickRequest(String id) {
        action.countNum(organizationId, String.valueOf(activityId), String.valueOf(id), new SignUpCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                // The label shows the bean's count plus one instead of rereading it; for a
                // collected item subjectBean is null, so the label keeps the count set in
                // initData.
                if (response != null && subjectBean!=null) {
                    int count = subjectBean.getCount()+1;
                    tvCount.setText("点击率 " + count);
                    sendBroadcast(new Intent("RefreshCollect"));
                    sendBroadcast(new Intent("RefreshVideo"));
                    sendBroadcast(new Intent("RefreshKnow"));
                }
            }
        });
    }

    /**
     * 判断收藏状态
     */
    private void collectRequest(String id) {
        LoadDialog.show(mContext);
        action.collectStatus(String.valueOf(id), new EmptyListCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "获取数据失败！");
            }

            @Override
            public void onResponse(List<EmptyListRes.EmptyBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A non-null list means collected and null means not; on error collectStatus and
                // the icon stay as they were.
                if (response != null) {
                    collectStatus = 1;
                    getIvTitleRight().setBackgroundResource(R.mipmap.collected);
                } else {
                    collectStatus = 0;
                    getIvTitleRight().setBackgroundResource(R.mipmap.not_collected);
                }
            }
        });
    }

    private void initEvent() {
        // Kept in a field so that onDestroy can remove it; it only switches the send icon between
        // blue and gray, and handleMsg makes its own empty check.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    imSend.setImageResource(R.mipmap.send_blue);
                } else {
                    imSend.setImageResource(R.mipmap.send_gray);
                }
            }
        };
        etContent.addTextChangedListener(textWatcher);
        getIvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status picks collect or cancel; the id comes from the bean chosen by type,
                // and the state and icon change only after the server confirms.
                if (collectStatus == 0) {
                    String strId = "";
                    if (type == 0) {
                        // For a collected item this is the tutorial id from the collect record,
                        // the same id initData sends for clicks.
                        strId = collectBean.getTutorialId();
                    } else if (type == 1) {
                        strId = subjectBean.getId();
                    }
                    LoadDialog.show(mContext);
                    action.collectArticle(String.valueOf(strId), new SignUpCallback2() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadDialog.dismiss(mContext);
                        }

                        @Override
                        public void onResponse(EmptyRes response, int id) {
                            LoadDialog.dismiss(mContext);
                            collectStatus = 1;
                            sendBroadcast(new Intent("RefreshCollect"));
                            sendBroadcast(new Intent("RefreshVideo"));
                            sendBroadcast(new Intent("RefreshKnow"));
                            getIvTitleRight().setBackgroundResource(R.mipmap.collected);
                        }
                    });

                } else if (collectStatus == 1) {
                    String strId = "";
                    if (type == 0) {
                        strId = collectBean.getTutorialId();
                    } else if (type == 1) {
                        strId = subjectBean.getId();
                    }
                    LoadDialog.show(mContext);
                    action.cancelCollect(String.valueOf(strId), new SignUpCallback2() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadDialog.dismiss(mContext);
                        }

                        @Override
                        public void onResponse(EmptyRes response, int id) {
                            LoadDialog.dismiss(mContext);
                            collectStatus = 0;
                            sendBroadcast(new Intent("RefreshCollect"));
                            sendBroadcast(new Intent("RefreshVideo"));
                            sendBroadcast(new Intent("RefreshKnow"));
                            getIvTitleRight().setBackgroundResource(R.mipmap.not_collected);
                        }
                    });
                } else {
                    ToastUtil.shortToast(mContext, "请重新获取收藏状态！");
                }
            }
        });
    }

    private void changeOrientation() {
        // In portrait the video container fills the screen, details, comments and header are
        // hidden, and landscape is requested.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlVideoContainer.setLayoutParams(params);
            llDetailContainer.setVisibility(View.GONE);
            llCommentZanContainer.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setHeadVisibility(View.GONE);

        } else {
            // Going back restores the 200 dp video height, the hidden sections and portrait
            // orientation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(200));
            rlVideoContainer.setLayoutParams(params);
            llDetailContainer.setVisibility(View.VISIBLE);
            llCommentZanContainer.setVisibility(View.VISIBLE);
            setHeadVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. at density 2.75 200 dp gives 200 * 2.75 + 0.5 = 550.5,
        // cast to 550.
        return (int) (dp * scale + 0.5f);
    }
}
