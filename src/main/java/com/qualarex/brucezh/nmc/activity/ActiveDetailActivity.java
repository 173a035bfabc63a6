/*
 * Shows one activity's details and lets a member sign up or cancel, dial the inquiry number, open
 * a capture screen to check in, like the activity, and, once it has ended, submit a feelings
 * comment with optional voice and image. The activity arrives either as a serialized bean inside
 * the "activeData" bundle or as an id that is fetched from the server. handleRequest fills the
 * views and sets activityEnd and activityUnderWay from the start and end times. isJoin and
 * isSignUp then query the server and set isRegister, which decides what the two buttons do. A
 * receiver registered in onCreate and unregistered in onDestroy refetches the activity whenever an
 * "activeDetail" broadcast arrives.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.FeelingsAdapter;
import com.qualarex.brucezh.nmc.entity.FeelingsCommentBean;
import com.qualarex.brucezh.nmc.entity.LikeBean;
import com.qualarex.brucezh.nmc.entity.LikeCountBean;
import com.qualarex.brucezh.nmc.entity.UploadBean;
import com.qualarex.brucezh.nmc.server.network.callback.AllActiveCallback;
import com.qualarex.brucezh.nmc.server.network.callback.FeelingsCallback;
import com.qualarex.brucezh.nmc.server.network.callback.FeelingsCommentCall;
import com.qualarex.brucezh.nmc.server.network.callback.LikeCallback;
import com.qualarex.brucezh.nmc.server.network.callback.LikeCountCallback;
import com.qualarex.brucezh.nmc.server.network.callback.SignUpCallback2;
import com.qualarex.brucezh.nmc.server.network.callback.UploadExamImageCallback;
import com.qualarex.brucezh.nmc.server.network.callback.isSignUpCallback;
import com.qualarex.brucezh.nmc.server.response.AllActiveResponse;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.FeelingsnRes;
import com.qualarex.brucezh.nmc.server.response.UploadExamImageRes;
import com.qualarex.brucezh.nmc.server.response.isSignUpResponse;
import com.qualarex.brucezh.nmc.utils.PermissionUtil;
import com.qualarex.brucezh.nmc.utils.RequestDialog;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.utils.dialog.DialogWithYesOrNoUtils;
import com.qualarex.brucezh.nmc.utils.photo.TakePhotoUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener, RequestDialog.SubmitListener, TakePhotoUtil.OnTakePhotoListener,
        PermissionUtil.OnRequestPermissionListener {
    /**
     * Permission request code for the phone permission; onRequestPermissionsResult branches on it,
     * so it must differ from OPEN_CAMERA and from code 1, which PermissionUtil uses.
     */
    private static final int CALL = 30;
    /**
     * Permission request code for the camera; when granted, the capture screen is opened.
     */
    private static final int OPEN_CAMERA = 31;
    /**
     * Result code for the capture screen, checked in onActivityResult; any other result code is
     * passed on to mTakePhotoUtil.
     */
    private static final int REQUEST_SCAN = 10;
    private ScrollView scroll;
    private String activityId;
    private ImageView ivServiceImage;
    private TextView tvServiceName;
    private TextView tvServiceCategory;
    private TextView tvServiceAddr;
    private TextView tvServiceAddrTitle;
    private TextView tvServiceTime;
    private TextView tvServiceTimeTitle;
    private TextView tvServiceBriefContent;
    private Button btnServiceLeft;
    private Button btnServiceRight;
    private ImageView ivServiceSignStatus;
    /**
     * Activity currently shown; it comes from the bundle or from the first item of a refresh
     * response.
     */
    private AllActiveResponse.ActiveBean allActive;
    /**
     * Set from the server's sign-up reply or after a sign-up call succeeds. When false, the left
     * button signs up and the right button dials; when true, the left button opens the camera flow
     * and the right button cancels the sign-up.
     */
    private boolean isRegister;
    private String detailPhone;
    private LinearLayout llActiveStatus;
    /**
     * Set by handleRequest when the current time falls between start and end, or after start when
     * no end time is given; isSignUp reads it to hide the action row.
     */
    private boolean activityUnderWay;
    /**
     * True only when the current time is after the end time; it gates comment submission and
     * decides whether the action row is hidden after a sign-up check.
     */
    private boolean activityEnd;
    private String memberId;

    private LinearLayout llLike;
    private LinearLayout llComment;
    private TextView tvLikeCount;
    private TextView tvMsgCount;
    private ImageView ivLikePic;
    private ImageView ivMsgPic;
    private int likeCount;
    /**
     * Like total shown on screen; it is loaded once from the server and then adjusted by one on
     * each like toggle instead of being refetched.
     */
    private int OLikeCount;
    /**
     * Comment total shown on screen; it starts from the activity bean and is increased locally
     * after each successful submit.
     */
    private int OMsgCount;
    /**
     * Local like state; setIsLike flips it after every like request that gets a response.
     */
    private boolean isLike;
    private ListViewForScrollView lvFeelings;
    /**
     * Backing list for item clicks; getComment replaces it together with the adapter, so the
     * position passed to a click always indexes the list the adapter shows.
     */
    private List<FeelingsCommentBean> listData = new ArrayList<>();
    private RequestDialog mRequestDialog;
    /**
     * Id generated per comment dialog; it is used as the comment's Id and on every voice and image
     * upload, so uploads and the comment share it.
     */
    private String uuid;
    private String organizationId;
    private PermissionUtil mPermissionUtil;
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Only assigned in the intent path; a bundle launch leaves it at 0, so onDestroy also sends
     * CAPTURE_FRAGMENT in that case.
     */
    private int type;
    private BroadcastReceiver refreshBroadcast;
    private String voiceUrl;

    /**
     * Order matters: views must be found before init attaches listeners, and initData sets
     * activityId synchronously (from the bean, or from the "ActivityId" extra) before isLike and
     * likeCount read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        initView();
        init();
        initData();
        handleRefresh();
        isLike();
        likeCount();
    }

    /**
     * Fetches the like total and overwrites OLikeCount; errors are ignored and the count text
     * keeps its layout value.
     */
    private void likeCount() {
        action.likeCount(activityId, new LikeCountCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(LikeCountBean response, int id) {
                if (response != null) {
                    OLikeCount = response.getTotal();
                    tvLikeCount.setText("" + OLikeCount);
                }
            }
        });
    }

    /**
     * Asks the server whether this activity is liked, and sets the icon and isLike to match;
     * errors leave both unchanged.
     */
    private void isLike() {
        action.isLike(activityId, new AllActiveCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(List<AllActiveResponse.ActiveBean> response, int id) {
                // Any non-empty list counts as liked.
                if (response != null && response.size() > 0) {
                    isLike = true;
                    ivLikePic.setImageResource(R.mipmap.like_blue);
                } else {
                    ivLikePic.setImageResource(R.mipmap.like_gray);
                    isLike = false;
                }
            }
        });
    }

    /**
     * First check after loading: a non-empty reply means the member already took part, so the
     * participate stamp is shown and the action row hidden. Otherwise flag 0 keeps the row hidden
     * and flag 1 shows it, and isSignUp is then asked for the sign-up state.
     */
    private void isJoin(final int flag) {
        action.isJoin(activityId, memberId, new isSignUpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "网络异常，请检查网络！");
                setScroll();
            }

            @Override
            public void onResponse(List<isSignUpResponse.ActiveBean> response, int id) {
                if (response != null && response.size() > 0) {
                    ivServiceSignStatus.setVisibility(View.VISIBLE);
                    ivServiceSignStatus.setImageResource(R.mipmap.participate);
                    llActiveStatus.setVisibility(View.GONE);
                    setScroll();
                } else {
                    ivServiceSignStatus.setVisibility(View.GONE);
                    if (flag == 0) {
                        llActiveStatus.setVisibility(View.GONE);
                        setScroll();
                    } else {
                        llActiveStatus.setVisibility(View.VISIBLE);
                    }
                    isSignUp();
                }
            }
        });
    }

    /**
     * Sets isRegister and the button labels from the server. A signed-up member gets the signed-up
     * stamp, and the row is hidden only if the activity has ended. A member who is not signed up
     * has the row hidden when the activity has ended or is under way, and it stays as isJoin left
     * it when the activity has not started yet.
     */
    private void isSignUp() {
        action.isSignUp(activityId, memberId, new isSignUpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "网络异常，请检查网络！");
            }

            @Override
            public void onResponse(List<isSignUpResponse.ActiveBean> response, int id) {
                if (response != null && response.size() > 0) {
                    if (activityEnd) {
                        ivServiceSignStatus.setImageResource(R.mipmap.signed_up);
                        ivServiceSignStatus.setVisibility(View.VISIBLE);
                        llActiveStatus.setVisibility(View.GONE);
                        setScroll();
                        isRegister = true;
                        registered();
                    } else {
                        ivServiceSignStatus.setImageResource(R.mipmap.signed_up);
                        ivServiceSignStatus.setVisibility(View.VISIBLE);
                        isRegister = true;
                        registered();
                    }
                } else {
                    if (activityEnd) {
                        ivServiceSignStatus.setVisibility(View.GONE);
                        isRegister = false;
                        llActiveStatus.setVisibility(View.GONE);
                        setScroll();
                    } else if (activityUnderWay) {
                        llActiveStatus.setVisibility(View.GONE);
                        ivServiceSignStatus.setVisibility(View.GONE);
                        setScroll();
                        isRegister = false;
                    } else {
                        ivServiceSignStatus.setVisibility(View.GONE);
                        isRegister = false;
                    }

                }
            }
        });
    }

    /**
     * organizationId is read once here from shared preferences; it is sent with like and sign-up
     * requests.
     */
    private void init() {
        setRightVisibility(View.GONE);
        organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        btnServiceLeft.setOnClickListener(this);
        btnServiceRight.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        lvFeelings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked comment bean as a Serializable extra, so FeelingsCommentBean
                // must stay serializable.
                startActivity(new Intent(mContext, FeelingsDetailActivity.class).putExtra("feelings", (Serializable) listData.get(position)));
            }
        });
    }

    private void initView() {
        scroll = (ScrollView) findViewById(R.id.scroll_service);
        ivServiceImage = (ImageView) findViewById(R.id.iv_service);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvServiceCategory = (TextView) findViewById(R.id.tv_service_category);
        tvServiceAddr = (TextView) findViewById(R.id.tv_service_address);
        tvServiceAddrTitle = (TextView) findViewById(R.id.tv_service_address_title);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvServiceTimeTitle = (TextView) findViewById(R.id.tv_service_time_title);
        tvServiceBriefContent = (TextView) findViewById(R.id.tv_service_brief_content);
        btnServiceLeft = (Button) findViewById(R.id.btn_service_left);
        btnServiceRight = (Button) findViewById(R.id.btn_service_right);
        ivServiceSignStatus = (ImageView) findViewById(R.id.iv_service_sign_status);
        llActiveStatus = (LinearLayout) findViewById(R.id.ll_active_status);
        llLike = (LinearLayout) findViewById(R.id.ll_like);
        llComment = (LinearLayout) findViewById(R.id.ll_send_comment);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        tvMsgCount = (TextView) findViewById(R.id.tv_msg_count);
        ivLikePic = (ImageView) findViewById(R.id.iv_like_pic);
        ivMsgPic = (ImageView) findViewById(R.id.iv_msg_pic);
        lvFeelings = (ListViewForScrollView) findViewById(R.id.lv_feelings);

        scroll.smoothScrollBy(0, 0);
        scroll.setFocusable(true);
    }

    /**
     * Bundle launches show the bean immediately and always call isJoin(0), so no action row is
     * shown. Id launches fetch the activity first, and only type 0 also broadcasts SELECT_HOME.
     */
    private void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("activeData");
            if (bundle != null) {
                allActive = (AllActiveResponse.ActiveBean) bundle.getSerializable("active");
                handleRequest(allActive, 0);
                llActiveStatus.setVisibility(View.GONE);
                setScroll();
                isJoin(0);
            } else {
                type = getIntent().getIntExtra("type", -1);
                activityId = getIntent().getStringExtra("ActivityId");
                dataRequest(type, activityId);
                if (type == 0) {
                    sendBroadcast(new Intent("SELECT_HOME"));
                }
            }
        }
    }

    /**
     * Refetches one activity by id and reuses handleRequest. The type picks the isJoin flag: 0
     * keeps the action row hidden and any other value allows it to show. Empty replies and errors
     * change nothing.
     */
    private void dataRequest(final int type, String activityId) {
        action.refreshSingleActivity(activityId, new AllActiveCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(List<AllActiveResponse.ActiveBean> response, int id) {
                if (response != null && response.size() > 0) {
                    allActive = response.get(0);
                    handleRequest(allActive, 1);
                    if (type == 0) {
                        isJoin(0);
                    } else {
                        isJoin(1);
                    }
                }
            }
        });
    }

    /**
     * Gives the scroll view full width and content height as RelativeLayout parameters; it is
     * called every time the action row is hidden, which means the scroll view's parent must be a
     * RelativeLayout.
     */
    private void setScroll() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(params);
    }

    /**
     * Besides filling the text and image views, this derives the phase of the activity. It takes
     * the current time in "yyyy-MM-dd HH:mm", strips separators with replace() to get a 12-digit
     * number such as yyyyMMddHHmm, and compares it with the start and end times parsed the same
     * way. That ordering is chronological only if DateUtil.getFormatTime returns the same pattern.
     * If it does not, the comparison breaks, or Long.parseLong throws.
     */
    private void handleRequest(AllActiveResponse.ActiveBean allActive, int flag) {
        if (allActive != null) {
            activityId = allActive.getId();
            memberId = (String) UtilSP.get(mContext, "memberid", "");
            if (!TextUtils.isEmpty(allActive.getImageUrl())) {
                ImageLoader.getInstance().displayImage(allActive.getImageUrl(), ivServiceImage);
            }
            //组织生活、志愿服务
            if (allActive.getActivityTypeId() == 4) {
                tvServiceCategory.setText("组织生活");
            }
            if (allActive.getActivityTypeId() == 5) {
                tvServiceCategory.setText("志愿服务");
            }
            OMsgCount = allActive.getComment();
            tvMsgCount.setText("" + OMsgCount);

            String detailAddr = allActive.getActivityLocation();
            String detailTime = DateUtil.getFormatTime(allActive.getStartTime());

            tvServiceAddr.setText(detailAddr);
            tvServiceTime.setText(detailTime);

            String detailBrief = allActive.getContent();
            tvServiceBriefContent.setText(detailBrief);
            detailPhone = allActive.getInquiryPhoneNumber();

            String startT = allActive.getStartTime();
            String endT = allActive.getEndTime();
            // Both times present: before the start shows the points in the title, after the end
            // marks it ended and loads comments, and anything in between (including exactly start
            // or end) counts as under way.
            if (!TextUtils.isEmpty(startT) && !TextUtils.isEmpty(endT)) {
                String startTime = DateUtil.getFormatTime(startT);
                String endTime = DateUtil.getFormatTime(endT);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String currentTime = sDateFormat.format(new Date());
                String replaceStart = replace(startTime);
                long start = Long.parseLong(replaceStart);
                String replaceCurrent = replace(currentTime);
                long current = Long.parseLong(replaceCurrent);
                String replaceEnd = replace(endTime);
                long end = Long.parseLong(replaceEnd);
                if (!TextUtils.isEmpty(allActive.getActivityName())) {
                    getTvTitleMiddle().setText(allActive.getActivityName());
                }
                if (current < start) {
                    tvServiceName.setText(allActive.getActivityName() + "（活动积分" + allActive.getPoint() + "分）");
                    activityEnd = false;
                    activityUnderWay = false;
                } else if (current > end) {
                    tvServiceName.setText(allActive.getActivityName() + "（活动已结束）");
                    llActiveStatus.setVisibility(View.GONE);
                    activityEnd = true;
                    activityUnderWay = false;
                    getComment();
                } else {
                    tvServiceName.setText(allActive.getActivityName() + "（活动进行中）");
                    activityEnd = false;
                    activityUnderWay = true;
                }
            } else if (!TextUtils.isEmpty(startT) && TextUtils.isEmpty(endT)) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String currentTime = sDateFormat.format(new Date());
                String replaceCurrent = replace(currentTime);
                long current = Long.parseLong(replaceCurrent);

                String startTime = DateUtil.getFormatTime(startT);
                String replaceStart = replace(startTime);
                long start = Long.parseLong(replaceStart);

                if (!TextUtils.isEmpty(allActive.getActivityName())) {
                    getTvTitleMiddle().setText(allActive.getActivityName());
                }
                if (current > start) {
                    tvServiceName.setText(allActive.getActivityName() + "（活动进行中）");
                    activityEnd = false;
                    activityUnderWay = true;
                } else {
                    activityEnd = false;
                    activityUnderWay = false;
                    tvServiceName.setText(allActive.getActivityName() + "（活动积分" + allActive.getPoint() + "分）");

                }
            }
        }
    }

    /**
     * Removes dashes, spaces and colons, so a "yyyy-MM-dd HH:mm" string becomes "yyyyMMddHHmm",
     * which can be parsed as a long.
     */
    private String replace(String time) {
        time = time.replace("-", "");
        time = time.replace(" ", "");
        time = time.replace(":", "");
        return time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_service_left:
                // Not registered: sign up. Registered: the camera permission is checked and, once
                // granted, the capture screen opens for check-in.
                if (!isRegister) {
                    signUpRequest(true);
                } else {
                    //打开相机
                    needPermission(Manifest.permission.CAMERA, OPEN_CAMERA);
                }
                break;
            case R.id.btn_service_right:
                // Not registered: dial the inquiry number. Registered: cancel the sign-up after
                // the user confirms in a dialog.
                if (!isRegister) {
                    needPermission(Manifest.permission.CALL_PHONE, CALL);
                } else {
                    DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "确定取消报名？", new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void executeEvent() {
                            signUpRequest(false);
                        }

                        @Override
                        public void executeEditEvent(String editText) {

                        }

                        @Override
                        public void updatePassword(String oldPassword, String newPassword) {

                        }
                    });
                }
                break;
            case R.id.ll_like:
                handleLike();
                break;
            case R.id.ll_send_comment:
                // Comments can only be written after the end time, as computed in handleRequest.
                if (activityEnd) {
                    showRequestDialog(1);
                } else {
                    ToastUtil.shortToast(mContext, "活动未结束，无法编辑心得！");
                }
                break;

        }

    }

    /**
     * A new uuid and dialog are created on every call. On Android M and later, the dialog is shown
     * only if audio recording is already granted; otherwise three permissions are requested under
     * code 1 and onRequestPermissionsResult passes the result to mPermissionUtil.
     */
    private void showRequestDialog(int currentItem) {
        uuid = AppUtils.getMyUUID();
        mRequestDialog = new RequestDialog(this, this);
        mPermissionUtil = new PermissionUtil();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionUtil.requestPermissions(this, 1, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                mPermissionUtil.setOnRequestPermissionListener(this);
            } else {
                mRequestDialog.showDialog(currentItem);
            }
        } else {
            mRequestDialog.showDialog(currentItem);
        }
    }

    /**
     * Builds the request only when both title and html are non-empty; otherwise a toast names the
     * empty field. Duration is parsed with Integer.parseInt and written back as text, so "12"
     * becomes "12", and a non-numeric value throws.
     */
    @Override
    public void onSubmit(int type, String title, String html, String recordPath, String recordDuration) {
        String organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        String createDate = DateUtil.getCurrentDate();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(html)) {
                params.put("Title", title);
                params.put("Id", uuid);
                params.put("Html", html);
                params.put("ActivityId", activityId);
                params.put("OrganizationId", organizationId);
                params.put("CreatedDate", createDate);
                if (!TextUtils.isEmpty(recordDuration)) {
                    int duration = Integer.parseInt(recordDuration);
                    params.put("Duration", "" + duration);
                }
                submitFeelings(params, recordPath);
            } else {
                Toast.makeText(mContext, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.title_null), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The loading dialog is shown here, and every end of the voice-upload and submit chain
     * dismisses it.
     */
    private void submitFeelings(Map<String, String> params, String recordPath) {
        LoadDialog.show(mContext);
        if (TextUtils.isEmpty(recordPath)) {
            submitRequest(params);
        } else {
            uploadRecordVoice(params, recordPath);
        }
    }

    /**
     * On success, the first returned file URL is added as VoiceUrl before the comment is
     * submitted; an error or an empty file list ends the chain with a toast.
     */
    private void uploadRecordVoice(final Map<String, String> params, String recordPath) {
        if (!TextUtils.isEmpty(recordPath)) {
            UploadBean bean = new UploadBean(uuid, "3", "Comments");
            File voice = new File(recordPath);
            getAction().uploadFile(voice, bean, ".aac", new UploadExamImageCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, getString(R.string.upload_voice_fail));
                }

                @Override
                public void onResponse(UploadExamImageRes response, int id) {
                    if (response != null && response.getFiles() != null && response.getFiles().size() > 0) {
                        voiceUrl = response.getFiles().get(0);
                        params.put("VoiceUrl", voiceUrl);
                        submitRequest(params);
                    } else {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, getString(R.string.upload_voice_fail));
                    }

                }
            });
        }
    }

    /**
     * On success, the comment count is raised by one locally and getComment reloads the list. A
     * null response only dismisses the loader, and the dialog stays open.
     */
    private void submitRequest(Map<String, String> params) {
        action.submitHelp("type_feelings", params, new FeelingsCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "提交失败！");
            }

            @Override
            public void onResponse(FeelingsnRes response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    ToastUtil.shortToast(mContext, "提交成功！");
                    mRequestDialog.dismissDialog();
                    OMsgCount++;
                    tvMsgCount.setText("" + OMsgCount);

                    getComment();
                }
            }
        });
    }

    /**
     * Builds a new TakePhotoUtil on each request; onActivityResult and onRequestPermissionsResult
     * forward to the latest one.
     */
    @Override
    public void onTakePhoto() {
        // The type passed here is the one that onTakeImage accepts.
        mTakePhotoUtil = new TakePhotoUtil(this, this, TakePhotoUtil.TYPE_ACTIVE_DETAIL);
        mTakePhotoUtil.showPhotoDialog();
    }

    /**
     * Uploads under the dialog's uuid. On success, the first URL is shown in the dialog and the
     * local file is deleted; on failure or an empty reply, the file is kept.
     */
    private void uploadImage(final String imagePath) {
        LoadDialog.show(mContext);
        UploadBean bean = new UploadBean(uuid, "0", "Comments");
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
                    List<String> files = response.getFiles();
                    if (files != null && files.size() > 0) {
                        mRequestDialog.showUploadSuccessImage(files.get(0));
                        new File(imagePath).delete();
                    }
                }
            }

        });
    }

    @Override
    public void onTakeImage(String imagePath, Bitmap bitmap, int type) {
        // Ignores images taken for any other type.
        if (type == TakePhotoUtil.TYPE_ACTIVE_DETAIL) {
            uploadImage(imagePath);
        }
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }

    /**
     * Loads the comments with fixed arguments and replaces both listData and the adapter; a null
     * reply keeps the current list.
     */
    private void getComment() {
        action.getActivityComment("huo_dong", activityId, "0", 100, new FeelingsCommentCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "获取评论数据失败！");
            }

            @Override
            public void onResponse(List<FeelingsCommentBean> response, int id) {
                if (response != null) {
                    listData = response;
                    lvFeelings.setAdapter(new FeelingsAdapter(response));
                }
            }


        });
    }

    /**
     * Any response, whatever its content, toggles the local like state, so the icon and count do
     * not show what the server returned.
     */
    private void handleLike() {
        LoadDialog.show(mContext);
        action.uploadLike("huo_dong", activityId, organizationId, new LikeCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "网络请求失败，请检查网络！");
            }

            @Override
            public void onResponse(LikeBean response, int id) {
                LoadDialog.dismiss(mContext);
                setIsLike();
            }
        });
    }

    /**
     * Flips the icon and moves the count by one. Example: liked with 5 becomes gray with 4 and
     * isLike false; tapping again gives blue, 5 and true.
     */
    private void setIsLike() {
        if (isLike) {
            ivLikePic.setImageResource(R.mipmap.like_gray);
            OLikeCount--;
            tvLikeCount.setText("" + OLikeCount);
            isLike = isLike ? false : true;
        } else {
            ivLikePic.setImageResource(R.mipmap.like_blue);
            OLikeCount++;
            tvLikeCount.setText("" + OLikeCount);
            isLike = isLike ? false : true;
        }
    }

    /**
     * If the permission is already held, the action runs at once. Otherwise the request code is
     * sent to the system and the action resumes in onRequestPermissionsResult.
     */
    private void needPermission(String registPermission, int request) {
        if (ContextCompat.checkSelfPermission(mContext, registPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{registPermission}, request);
        } else {
            if (request == CALL) {
                dialServicePhone();
            }
            if (request == OPEN_CAMERA) {
                // Here the capture screen is started for a result, so REQUEST_SCAN reaches
                // onActivityResult.
                startActivityForResult(new Intent(this, CaptureActivity.class).putExtra("Orientation", "Active").putExtra("ActivityId", activityId), REQUEST_SCAN);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialServicePhone();
            } else {
                ToastUtil.shortToast(mContext, "未授权，无法拨打电话！");
            }
        } else if (requestCode == OPEN_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This path starts the capture screen without a result code, so onActivityResult
                // is not called for it.
                startActivity(new Intent(this, CaptureActivity.class).putExtra("ActivityId", activityId));
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
            }
        } else {
            // Any other code belongs to the photo helper or to PermissionUtil's code 1; each
            // helper is only called if it has been created.
            if (mTakePhotoUtil != null) {
                mTakePhotoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (mPermissionUtil != null) {
                mPermissionUtil.onRequestPermissionsResult(this, 1, permissions, grantResults);
            }
        }
    }

    //扫描之后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture shows the participate stamp and hides the action row without asking
        // the server again.
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                ivServiceSignStatus.setImageResource(R.mipmap.participate);
                llActiveStatus.setVisibility(View.GONE);
                setScroll();
            }
        } else {
            mTakePhotoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, after
     * the user confirms the number shown.
     */
    private void dialServicePhone() {
        DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "确定拨打号码？\n" + detailPhone, new DialogWithYesOrNoUtils.DialogCallBack() {
            @Override
            public void executeEvent() {
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel://"
                        + detailPhone));
                startActivity(intent);
            }

            @Override
            public void executeEditEvent(String editText) {

            }

            @Override
            public void updatePassword(String oldPassword, String newPassword) {

            }
        });
    }

    /**
     * true signs up and false cancels. On success the buttons change at once, and isSignUp then
     * asks the server again, so the display ends up matching the server's reply.
     */
    private void signUpRequest(final boolean requestStatus) {
        LoadDialog.show(mContext);
        action.siginUp2(activityId, memberId, organizationId, requestStatus, new SignUpCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                LoadDialog.dismiss(mContext);
                handleSignup(requestStatus);
                isSignUp();
            }
        });
    }

    private void handleSignup(boolean requestStatus) {
        if (requestStatus) {
            isRegister = true;
            ToastUtil.shortToast(mContext, "报名成功");
            registered();
        } else {
            isRegister = false;
            ToastUtil.shortToast(mContext, "已取消报名");
            noRegistration();
        }
    }

    /**
     * Used whenever isRegister becomes true: the buttons become check-in and cancel-sign-up, and
     * the signed-up stamp is shown.
     */
    private void registered() {
        btnServiceLeft.setBackgroundColor(getResources().getColor(R.color.service_sign_sup));
        btnServiceLeft.setText(getString(R.string.service_check_in));
        ivServiceSignStatus.setImageResource(R.mipmap.signed_up);
        ivServiceSignStatus.setVisibility(View.VISIBLE);
        btnServiceRight.setBackgroundColor(getResources().getColor(R.color.service_cancel_sign));
        btnServiceRight.setText(getString(R.string.service_cancel_sign));
    }

    /**
     * Restores the sign-up and inquiry labels and hides the stamp after a cancellation.
     */
    private void noRegistration() {
        btnServiceLeft.setBackgroundColor(getResources().getColor(R.color.service_sign_sup));
        btnServiceLeft.setText(getString(R.string.service_sign_sup));
        btnServiceRight.setBackgroundColor(getResources().getColor(R.color.active_consulation));
        ivServiceSignStatus.setVisibility(View.GONE);
        btnServiceRight.setText(getString(R.string.service_consulation));
    }

    /**
     * Each "activeDetail" broadcast refetches with type 0, so the refreshed view keeps the action
     * row hidden whenever isJoin's path applies.
     */
    private void handleRefresh() {
        IntentFilter filter = new IntentFilter("activeDetail");
        refreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dataRequest(0, activityId);
            }
        };
        registerReceiver(refreshBroadcast, filter);
    }


    /**
     * The receiver registered in handleRefresh must be unregistered here to avoid leaking this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshBroadcast);
        if (type == 0) {
            sendBroadcast(new Intent("CAPTURE_FRAGMENT"));
        }
    }
}
