/*
 * Shows one post with its banner, title, HTML content, like count, likers and paged comments, and
 * lets the member like it and post a text comment with an optional picture. The "from" extra picks
 * the endpoints: "qing_feng" uses tutorial endpoints and "dong_tai" uses work endpoints. onCreate
 * binds the views and asks for comment rights, then like rights, in two nested requests. init is
 * called only from the second reply, so the post loads after every permission flag is final.
 * handleData then starts the like status, likers and first comment page requests. These async
 * callbacks share mutable fields (workId, mRowId, mCommentsList, imagePath, isLike and the
 * counters), and isNet keeps sending and liking off until init has run.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.CommentMsgAdapter;
import com.qualarex.brucezh.nmc.constant.Constant;
import com.qualarex.brucezh.nmc.entity.CommentBean;
import com.qualarex.brucezh.nmc.entity.ErrorBean;
import com.qualarex.brucezh.nmc.entity.EventBean;
import com.qualarex.brucezh.nmc.entity.LikeBean;
import com.qualarex.brucezh.nmc.entity.LikePeopleBean;
import com.qualarex.brucezh.nmc.server.network.callback.CommentCallback;
import com.qualarex.brucezh.nmc.server.network.callback.CommentContentCallback;
import com.qualarex.brucezh.nmc.server.network.callback.EmptyListCall;
import com.qualarex.brucezh.nmc.server.network.callback.EmptyResCall;
import com.qualarex.brucezh.nmc.server.network.callback.LikeCallback;
import com.qualarex.brucezh.nmc.server.network.callback.PermissionCall;
import com.qualarex.brucezh.nmc.server.network.callback.SingleWorkStateCallback;
import com.qualarex.brucezh.nmc.server.response.CommentContentResponse;
import com.qualarex.brucezh.nmc.server.response.EmptyListRes;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.PermissionRes;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.HtmlUtil;
import com.qualarex.brucezh.nmc.utils.OkhttpEngine;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.photo.BitmapUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen whose network callbacks update views directly. The likers request is the exception
 * and posts its work back with runOnUiThread.
 */
public class WorkStateDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_work_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_work_details_title)
    TextView tvTitle;
    @BindView(R.id.tv_work_details_content)
    TextView tvContent;
    @BindView(R.id.im_work_details_zan)
    ImageView ivZan;
    @BindView(R.id.tv_work_details_zan_count)
    TextView tvZanCount;
    @BindView(R.id.iv_work_details_comment)
    ImageView ivComment;
    @BindView(R.id.iv_like_people)
    ImageView ivLikePeople;
    @BindView(R.id.tv_like_people)
    TextView tvLikePeople;
    @BindView(R.id.iv_delete_pic)
    ImageView ivDeletePic;
    @BindView(R.id.sl_work)
    ScrollView slWork;
    @BindView(R.id.ll_work_details_comment)
    LinearLayout llLike;
    @BindView(R.id.ll_work_state_comment)
    LinearLayout llComment;
    @BindView(R.id.fl_zan_container)
    FrameLayout flLike;
    @BindView(R.id.lv_comment_workstate)
    ListViewForScrollView lvCommentWorkstate;
    @BindView(R.id.et_comment_content)
    EditText etContent;
    @BindView(R.id.im_activity_comment_pic)
    ImageView imPic;
    @BindView(R.id.im_activity_comment_send)
    ImageView imSend;
    @BindView(R.id.tv_work_details_more_like)
    TextView tvMoreLike;
    @BindView(R.id.tv_work_details_more_comment)
    TextView tvMoreComment;

    /**
     * Like state shown by the heart icon. zanStatusRequest sets it, and each successful like
     * upload flips it before setIsLike reads it.
     */
    private boolean isLike = true;
    private CommentMsgAdapter mCommentAdapter;
    private String workId;
    /**
     * -1 means no like or unlike has happened on this screen yet, so handleCommentCount falls back
     * to the server's like count. Otherwise it holds the number setIsLike last wrote.
     */
    private int likeCount = -1;
    /**
     * Counts finished comment posts not yet added to the shown comment count. handleCommentCount
     * consumes it and resets it to 0.
     */
    private int success = 0;
    /**
     * Id of the comment just created by uploadComment. uploadImage attaches the picked picture to
     * it, so it must be set before uploadImage runs.
     */
    private String commentId = " ";
    /**
     * False while a comment upload is in flight, so a second tap on send does nothing. Both reply
     * paths of uploadComment set it back to true.
     */
    private boolean isFirstClicke = true;
    private List<CommentContentResponse> mCommentsList;
    /**
     * Paging cursor for comments. "0" asks for the first page, and each loaded page moves it to
     * the id of the last comment held.
     */
    private String mRowId = "0";
    private boolean mNoMore;
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * The four permission flags start true and are flipped to false by isPermission. They decide
     * whether comments are shown, whether comments and pictures may be posted, whether likes are
     * shown, and whether the heart may be tapped.
     */
    private boolean isLookComment = true;
    private boolean isComment = true;
    private boolean isClickLike = true;
    private boolean isLookLike = true;
    private String organizationId;
    /**
     * Set true in init. Send and like taps are ignored until then, because workId and the other
     * post data do not exist before init.
     */
    private boolean isNet = false;
    private WorkRes workRes;
    private TextWatcher textWatcher;
    /**
     * Starts at the server's comment count in handleData and grows by one for each comment posted
     * here.
     */
    private int newCount;
    private int commentCount;
    private String from;
    private String memberId;
    /**
     * Path of the compressed copy of the picked picture. When it is non-empty, the next comment
     * post also uploads the picture. It is cleared on delete and after an image upload succeeds or
     * fails.
     */
    private String imagePath;
    private LikePeopleBean likePeopleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_state_detils);
        ButterKnife.bind(this);
        isPermission();
        initEvent();
    }


    /**
     * Maps "from" to the server's permission resource names for comments and likes, then checks
     * comment rights and, inside that reply, like rights.
     */
    private void isPermission() {
        from = getIntent().getStringExtra("from");
        String commentStr = "";
        String likeStr = "";
        switch (from) {
            case "qing_feng":
                commentStr = "TutorialComments";
                likeStr = "MemberLikeInTutorials";
                break;
            case "dong_tai":
                commentStr = "WorkComments";
                likeStr = "MemberLikeInWorks";
                break;
        }
        String finalLikeStr = likeStr;
        action.commentPermission(commentStr, new PermissionCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PermissionRes response, int id) {
                // A member who cannot read comments has the whole comment section hidden. Create
                // rights are checked only when reading is allowed.
                if (!response.isRead()) {
                    isLookComment = !isLookComment;
                    llComment.setVisibility(View.GONE);
                    tvMoreComment.setVisibility(View.GONE);
                } else if (!response.isCreate()) {
                    isComment = !isComment;
                    // Making the input not focusable keeps the keyboard from opening, and the hint
                    // explains why.
                    etContent.setFocusable(false);
                    etContent.setHint("您的评论权限未开启！");
                }

                action.commentPermission(finalLikeStr, new PermissionCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(PermissionRes response, int id) {
                        if (!response.isRead()) {
                            isLookLike = !isLookLike;
                            flLike.setVisibility(View.GONE);
                            tvMoreLike.setVisibility(View.GONE);
                            llLike.setVisibility(View.GONE);
                        } else if (!response.isCreate()) {
                            isClickLike = !isClickLike;
                        }
                        // init runs here so handleData sees the final isLookLike and isLookComment
                        // values. If either permission request fails, the post is never loaded.
                        init();
                    }
                });

            }
        });
    }

    private void initEvent() {
        // Turns the send icon blue while the input holds any text and gray when it is empty. The
        // watcher is kept in a field so onDestroy can remove it.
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
    }

    private void init() {
        // The list is created before any comment request, because getCommentRequest appends each
        // page to it.
        mCommentsList = new ArrayList<>();
        isNet = true;
        slWork.smoothScrollBy(0, 0);
        lvCommentWorkstate.setFocusable(false);
        String pushId = getIntent().getStringExtra("pushId");
        String tutorialId = getIntent().getStringExtra("tutorialId");
        memberId = (String) UtilSP.get(mContext, "memberid", "");
        organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        // The post source is chosen in order: a pushId loads it from the "Works" endpoint, else a
        // tutorialId loads it from "Tutorials", else a serialized WorkRes passed in the intent is
        // used as is.
        if (!TextUtils.isEmpty(pushId)) {
            requestData("Works", pushId);
        } else if (!TextUtils.isEmpty(tutorialId)) {
            requestData("Tutorials", tutorialId);
        } else {
            workRes = (WorkRes) getIntent().getSerializableExtra("workRes");
            handleData();
        }
        // LinkMovementMethod makes links in the HTML content clickable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestData(String type, String pushId) {
        // Errors are only printed, and a null reply leaves the screen unfilled.
        getAction().singleWorkStateData(type, pushId, new SingleWorkStateCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(WorkRes response, int id) {
                if (response != null) {
                    workRes = response;
                    handleData();
                }
            }
        });
    }

    @OnClick({R.id.im_work_details_zan, R.id.iv_work_details_comment, R.id.im_activity_comment_pic,
            R.id.im_activity_comment_send, R.id.tv_work_details_more_like, R.id.iv_delete_pic,
            R.id.tv_work_details_more_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_activity_comment_pic:
                if (isComment) {
                    // Request code 7 is the gallery path. Once permission is granted, the picker
                    // starts with request code 6, which onActivityResult handles.
                    needPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 7);
                } else {
                    ToastUtil.shortToast(mContext, "您的评论权限未开启！");
                }

                break;
            case R.id.im_activity_comment_send:
                // Sends only when "from" is known, no upload is pending and init has run.
                if (!TextUtils.isEmpty(from) && isFirstClicke && isNet) {
                    handleMsg(from);
                }
                break;
            case R.id.im_work_details_zan:
                if (isClickLike) {
                    if (!TextUtils.isEmpty(from) && isNet) {
                        // Caps the likers text at two lines again, since the likers list is
                        // refreshed after the like upload.
                        tvLikePeople.setMaxLines(2);
                        handleLike(from);
                    }
                } else {
                    ToastUtil.shortToast(mContext, "您的点赞权限未开启！");
                }

                break;
            // Drops the pending picture, so the next send posts text only.
            case R.id.iv_delete_pic:
                ivDeletePic.setVisibility(View.GONE);
                imPic.setImageResource(R.mipmap.add_pic);
                imagePath = null;
                break;
            case R.id.iv_work_details_comment:
                slWork.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.tv_work_details_more_comment:
                // Loads the page after mRowId and appends it to the comments already shown.
                getCommentRequest(mRowId);
                break;
            case R.id.tv_work_details_more_like:
                // Two hundred lines effectively lifts the cap, so the full likers list shows and
                // the link is no longer needed.
                tvLikePeople.setMaxLines(200);
                tvMoreLike.setVisibility(View.GONE);
                break;
        }
    }

    private void handleData() {
        if (workRes != null) {
            // workId is set before any request that needs it. The like status, likers and first
            // comment page are requested only when the post has a non-empty id.
            if (!TextUtils.isEmpty(workRes.getId())) {
                workId = workRes.getId();
                if (isLookLike) {
                    zanStatusRequest(from);
                    switch (from) {
                        case "qing_feng":
                            // The URL ends at its query key, and workId is passed separately to
                            // OkhttpEngine.get.
                            requestLikePeople("api/MemberLikeInTutorials/Search?ReturnType=0&TutorialId");
                            break;
                        case "dong_tai":
                            requestLikePeople("api/MemberLikeInWorks/Search?ReturnType=0&WorkId");
                            break;
                    }
                }

                if (isLookComment) {
                    getCommentRequest("0");
                }
            }
            if (!TextUtils.isEmpty(workRes.getImageUrl())) {
                String url = workRes.getImageUrl();
                ImageLoader.getInstance().displayImage(url, ivBanner);
            } else {
                ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                ivBanner.setImageResource(R.mipmap.img_loading);
            }
            if (!TextUtils.isEmpty(workRes.getTitle())) {
                getTvTitleMiddle().setText(workRes.getTitle());
                tvTitle.setText(workRes.getTitle());
            }
            if (!TextUtils.isEmpty(workRes.getContent())) {
                new HtmlUtil().displayHtml(mContext, workRes.getContent(), tvContent, true);
            }
            // Writes the count line in the form count + "赞·" + count + "评论", e.g. 12 likes and 3
            // comments give "12赞·3评论". setIsLike parses this exact format and handleCommentCount
            // rewrites it.
            if (workRes.getLike() >= 0 && workRes.getComment() >= 0) {
                tvZanCount.setText(workRes.getLike() + "赞·" + workRes.getComment() + "评论");
            }
            commentCount = workRes.getComment();
            newCount = commentCount;
        }
    }

    private void requestLikePeople(String url) {
        // Failures and errors are ignored, so any likers text shown earlier stays.
        OkhttpEngine.get(mContext, url, workId, new OkhttpEngine.OkhttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(String json) {
                likePeopleBean = UtilGson.GsonToBean(json, LikePeopleBean.class);
                handleLikePeople();
            }

            @Override
            public void onError(ErrorBean errorMsg) {

            }
        });
    }

    /**
     * UI changes are posted with runOnUiThread, so the network callback's thread does not matter.
     * A bean whose names are empty hides the likers, as no bean does.
     */
    private void handleLikePeople() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (likePeopleBean != null && !TextUtils.isEmpty(likePeopleBean.getNames())) {
                    String names = likePeopleBean.getNames();
                    if (!TextUtils.isEmpty(names)) {
                        ivLikePeople.setVisibility(View.VISIBLE);
                        tvLikePeople.setVisibility(View.VISIBLE);
                        tvLikePeople.setText("     " + names);

                        // Names longer than 55 characters show the "more" link, which lifts the
                        // two-line cap.
                        if (names.length() > 55) {
                            tvMoreLike.setVisibility(View.VISIBLE);
                        } else {
                            tvMoreLike.setVisibility(View.GONE);
                        }

                    }
                } else {
                    tvMoreLike.setVisibility(View.GONE);
                    ivLikePeople.setVisibility(View.GONE);
                    tvLikePeople.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the gallery pick started from needPermission or
        // onRequestPermissionsResult. The query, decode and save run on a worker thread, and only
        // the view updates go back to the UI thread.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null) {
            final Uri selectedImage = data.getData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    final Cursor cursor = getContentResolver().query(selectedImage, filePathColumns,
                            null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                    // The file path comes from the MediaStore DATA column of the picked image.
                    String picPath = cursor.getString(columnIndex);
                    String picName = "comment.jpg";
                    BitmapUtil.saveImage(picPath, picName, 30);
                    // Every pick is saved under the same name, so a new pick overwrites the
                    // previous copy. imagePath is assigned on the worker thread.
                    imagePath = Constant.DATA_PATH + picName;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    // The thumbnail is decoded at half resolution in ARGB_4444 and zoomed to 50 by
                    // 50 for the picture button. The upload uses the saved copy, not this bitmap.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
                    final Bitmap zoom = BitmapUtil.zoom(bitmap, 50, 50);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imPic.setImageBitmap(zoom);
                            ivDeletePic.setVisibility(View.VISIBLE);
                            // The picture button stops taking clicks until the picture is deleted
                            // or handleMsg runs.
                            imPic.setClickable(false);
                        }
                    });
                    cursor.close();
                }
            }).start();
        }
    }

    //点赞状态请求
    private void zanStatusRequest(String flag) {
        LoadDialog.show(mContext);
        action.getZanStatus(flag, workId, new EmptyListCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
            }

            @Override
            public void onResponse(List<EmptyListRes.EmptyBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null list means not liked. Any non-null list, even an empty one, means liked.
                if (response == null) {
                    isLike = false;
                    ivZan.setImageResource(R.mipmap.like_gray);
                } else {
                    isLike = true;
                    ivZan.setImageResource(R.mipmap.like_blue);
                }

            }
        });
    }

    private void setCommentAdapter(List<CommentContentResponse> response) {
        // The adapter is created once. Every caller passes the same mCommentsList, and later calls
        // hand it to notifyDataChange.
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentMsgAdapter(response);
            lvCommentWorkstate.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.notifyDataChange(response);
        }

    }

    //上传点赞状态到服务器
    private void handleLike(String flag) {
        LoadDialog.show(mContext);
        String orgnizationId = (String) UtilSP.get(mContext, "organizationId", "");
        // The organization id is read again from preferences here, not taken from the field set in
        // init.
        action.uploadLike(flag, workId, orgnizationId, new LikeCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "请求失败！");
            }

            @Override
            public void onResponse(LikeBean response, int id) {
                LoadDialog.dismiss(mContext);
                // A successful reply is treated as a toggle: the local state flips instead of
                // being read from the response, and setIsLike moves the count by one.
                isLike = !isLike;
                setIsLike();
                if (!TextUtils.isEmpty(from)) {
                    switch (from) {
                        case "qing_feng":
                            requestLikePeople("api/MemberLikeInTutorials/Search?ReturnType=0&TutorialId");
                            break;
                        case "dong_tai":
                            requestLikePeople("api/MemberLikeInWorks/Search?ReturnType=0&WorkId");
                            break;
                    }
                }
                // Posts an EventBean carrying "from" on the default EventBus, as a successful
                // comment does.
                EventBus.getDefault().post(new EventBean(from));
            }
        });
    }

    private void setIsLike() {
        // Parses the count line back into numbers. "12赞·3评论" splits on "·" into "12赞" and "3评论",
        // so zan is "12". Liking gives 13 and writes "13赞·3评论"; unliking gives 11.
        String[] split = tvZanCount.getText().toString().split("·");
        String zan = split[0].replace("赞", "");
        String comment = split[1];
        if (!isLike) {
            ivZan.setImageResource(R.mipmap.like_gray);
            // likeCount keeps the new number so handleCommentCount later writes the like count the
            // member sees, not the server's original.
            likeCount = Integer.parseInt(zan);
            likeCount--;
            String likeNum = likeCount + "";
            tvZanCount.setText(likeNum + "赞·" + comment);
        } else {
            ivZan.setImageResource(R.mipmap.like_blue);
            likeCount = Integer.parseInt(zan);
            likeCount++;
            String likeNum = likeCount + "";
            tvZanCount.setText(likeNum + "赞·" + comment);
        }
    }

    private void handleMsg(final String flag) {
        // The delete icon is hidden and the picture button re-enabled as soon as send is tapped.
        // imagePath is left in place for the upload below.
        ivDeletePic.setVisibility(View.GONE);
        imPic.setClickable(true);
        final String msg = etContent.getText().toString().trim();
        // Text is required: a picture with empty text is not sent and only the toast shows.
        if (!TextUtils.isEmpty(msg)) {
            isFirstClicke = false;
            CommonUtils.setNoFocus(etContent);
            action.uploadComment(flag, organizationId, workId, memberId, msg, new CommentCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.setFocus(etContent);
                    isFirstClicke = true;
                    ToastUtil.shortToast(mContext, "评论发送失败，请重新发送！");
                }

                @Override
                public void onResponse(CommentBean response, int id) {
                    etContent.setText("");
                    isFirstClicke = true;
                    if (response != null) {
                        commentId = response.getId();
                        // Text-only comments bump the count and reload the comments from "0" at
                        // once. When a picture is pending, the reload waits for uploadImage, which
                        // needs the commentId set just above.
                        if (TextUtils.isEmpty(imagePath)) {
                            CommonUtils.setFocus(etContent);
                            success++;
                            handleCommentCount();
                            mRowId = "0";
                            // The list is emptied and handed to the adapter before the reload, so
                            // the first page is not appended to the old comments.
                            mCommentsList.clear();
                            setCommentAdapter(mCommentsList);
                            getCommentRequest(mRowId);
                        } else {
                            if (!TextUtils.isEmpty(from)) {
                                uploadImage(from, msg);
                            }
                        }
                        EventBus.getDefault().post(new EventBean(from));
                    }
                }
            });
        } else {
            ToastUtil.shortToast(mContext, "内容或图片不能为空！");
        }
    }

    private void uploadImage(String flag, final String msg) {
        if (!TextUtils.isEmpty(imagePath)) {
            // Attaches the picture file to the comment created in handleMsg. By this point the
            // text is already posted.
            action.uploadImage(flag, commentId, new File(imagePath), new EmptyResCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.setFocus(etContent);
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, "图片发送失败,请重新发送！");
                    // On failure the picture is dropped and the count and list are left as they
                    // were, although the text comment exists.
                    imagePath = null;
                }

                @Override
                public void onResponse(EmptyRes response, int id) {
                    CommonUtils.setFocus(etContent);
                    imPic.setImageResource(R.mipmap.add_pic);
                    LoadDialog.dismiss(mContext);
                    success++;
                    handleCommentCount();
                    mRowId = "0";
                    mCommentsList.clear();
                    setCommentAdapter(mCommentsList);
                    getCommentRequest(mRowId);
                    imagePath = null;
                }
            });
        }
    }

    private void handleCommentCount() {
        // success is reset to 0 on each pass, so each call adds at most one comment. For example,
        // with 3 server comments, 12 likes and likeCount -1, the line becomes "12赞·4评论". After a
        // like on this screen, likeCount 13 gives "13赞·4评论".
        if (success > 0) {
            if (workRes.getLike() >= 0) {
                newCount++;
                if (likeCount != -1) {
                    tvZanCount.setText(likeCount + "赞·" + newCount + "评论");
                } else {
                    tvZanCount.setText(workRes.getLike() + "赞·" + newCount + "评论");
                }

            }
            success = 0;
        }
    }

    /**
     * Keyset paging. The rowId is the last comment's id, and each response is appended to
     * mCommentsList. A page shorter than 20 items is the last page: 20 items shows the "more" link
     * and 7 hides it. Callers reloading from "0" clear the list first and tell the adapter, so a
     * layout pass while the request runs does not find the list changed behind the ListView.
     */
    private void getCommentRequest(String rowId) {
        LoadDialog.show(mContext);
        action.getActivityComment(from, workId, rowId, DEFAULT_PAGE_SIZE, new CommentContentCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                // A failed page sets mNoMore back to false and leaves the "more" link as it was,
                // so the member can tap it again.
                mNoMore = false;
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<CommentContentResponse> response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    mCommentsList.addAll(response);
                    if (!mCommentsList.isEmpty()) {
                        // The id of the last held comment becomes the cursor for the next page.
                        mRowId = mCommentsList.get(mCommentsList.size() - 1).getId();
                    }
                    if (response.size() < DEFAULT_PAGE_SIZE) {
                        mNoMore = true;
                        tvMoreComment.setVisibility(View.GONE);
                    } else {
                        tvMoreComment.setVisibility(View.VISIBLE);
                        mNoMore = false;
                    }
                    setCommentAdapter(mCommentsList);
                } else {
                    // A null reply is treated like a short page: paging ends and the link is
                    // hidden.
                    tvMoreComment.setVisibility(View.GONE);
                    mNoMore = true;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 7 opens the gallery with result code 6, and request code 31 opens
        // CaptureActivity with result code 10.
        if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 6);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相册打开失败！");
            }
        }

        if (requestCode == 31) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 10);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
            }
        }
    }

    private void needPermission(String registPermission, int request) {
        // Without permission the system dialog is shown and onRequestPermissionsResult continues.
        // With permission the same launch happens here, so both places must stay in step.
        if (ContextCompat.checkSelfPermission(mContext, registPermission)
                != PackageManager.PERMISSION_GRANTED) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in initEvent.
        etContent.removeTextChangedListener(textWatcher);
    }
}
