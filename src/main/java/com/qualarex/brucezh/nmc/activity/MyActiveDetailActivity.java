/*
 * Shows one activity's details for the stored member and drives its sign-up, check-in, like and
 * comment flows through the inherited action object. onCreate binds the views and reads the
 * activity id from the intent. It then fires separate requests for detail, comments, join status,
 * like state and like count, and each callback fills its own part of the screen. Fields such as
 * isRegister, isLike, OLikeCount and OMsgCount hold local state that click handlers read and later
 * callbacks adjust without refetching. Permission prompts come back through
 * onRequestPermissionsResult by request code. A comment goes RequestDialog.onSubmit, then
 * submitFeelings, an optional voice upload, submitRequest, and finally getComment to reload the
 * list.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.qualarex.brucezh.nmc.utils.CommonUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyActiveDetailActivity extends BaseActivity implements View.OnClickListener, RequestDialog.SubmitListener,
        TakePhotoUtil.OnTakePhotoListener, PermissionUtil.OnRequestPermissionListener {

    /**
     * Starts with default layout; setScroll later swaps its layout params to full width and
     * wrap-content height once the join status or a check-in hides the status row.
     */
    private ScrollView scroll;
    private ImageView ivServiceImage, ivServiceSignStatus, ivMsgPic, ivLikePic;
    private TextView tvServiceName, tvServiceCategory, tvServiceAddr, tvServiceTime, tvServiceBriefContent,
            tvServiceStreet, tvLikeCount, tvMsgCount;
    private Button btnServiceLeft, btnServiceRight;
    /**
     * CALL and OPEN_CAMERA double as permission request codes and selectors in needPermission;
     * they must stay distinct from each other and from the code 1 that showRequestDialog uses, or
     * onRequestPermissionsResult would route a result to the wrong branch.
     */
    private static final int CALL = 30;
    private static final int OPEN_CAMERA = 31;
    /**
     * Activity-result code for the CaptureActivity scan; onActivityResult passes any other code on
     * to the photo helper.
     */
    private static final int REQUEST_SCAN = 10;
    /**
     * Filled by handleData from the activity detail and shown and dialed by dialServicePhone; it
     * is null until the detail response arrives.
     */
    private String detailPhone;
    /**
     * Decides what both buttons mean in onClick. When false, left signs up and right calls the
     * inquiry phone. When true, left opens the scanner and right cancels the sign-up.
     */
    private boolean isRegister;
    /**
     * Read from the intent extra "ActivityId" in initData; every request on this screen is keyed
     * by it, so initData must run before them.
     */
    private String activityId;
    private LinearLayout llActiveStatus, llLike, llComment;
    /**
     * Read from shared preferences key "memberid" with "" as default; sent with join-status and
     * sign-up requests.
     */
    private String memberId;
    /**
     * Set from the server in isLike(), then flipped locally by setIsLike after each successful
     * like request.
     */
    private boolean isLike;
    /**
     * Local counters shown in the like and message views; likes and comments move them by one
     * instead of refetching the totals.
     */
    private int OLikeCount, OMsgCount;
    /**
     * Assigned only in handleData, so a like or sign-up sent before the detail response arrives
     * carries null here.
     */
    private String organizationId;
    /**
     * Regenerated each time the comment dialog opens; the comment Id and both voice and image
     * uploads share it, which ties the uploaded files to that comment.
     */
    private String uuid;
    private String voiceUrl;
    /**
     * Set by getComment to the same list given to the adapter, so a list position indexes both
     * alike.
     */
    private List<FeelingsCommentBean> listData;
    private RequestDialog mRequestDialog;
    /**
     * Created only in onTakePhoto, so it stays null until the dialog asks for a photo.
     */
    private TakePhotoUtil mTakePhotoUtil;
    private PermissionUtil mPermissionUtil;
    private ListViewForScrollView lvFeelings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        // initView must run first because initData scrolls the view it finds, and initData must
        // set activityId before the four requests below read it.
        initView();
        initData();
        init();
        getComment();
        isJoin();
        isLike();
        likeCount();
    }

    /**
     * Replaces OLikeCount with the server total; a null response or an error leaves the old count
     * and text in place.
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
                    tvLikeCount.setText(OLikeCount + "");
                }
            }
        });
    }

    /**
     * Sets both the isLike flag and the icon; on error neither changes, so the flag stays at its
     * default false.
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
     * Binds the click handlers; each button and layout routes into onClick, which switches on the
     * view id.
     */
    private void init() {

        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        setRightVisibility(View.GONE);
        btnServiceLeft.setOnClickListener(this);
        btnServiceRight.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        lvFeelings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked comment bean as a Serializable extra "feelings"; the cast
                // needs FeelingsCommentBean to be Serializable or the intent cannot carry it.
                startActivity(new Intent(mContext, FeelingsDetailActivity.class).putExtra("feelings",
                        (Serializable) listData.get(position)));
            }
        });
    }

    private void initView() {
        // Member id is loaded here so isJoin, which runs later in onCreate, can send it.
        memberId = (String) UtilSP.get(mContext, "memberid", "");
        scroll = (ScrollView) findViewById(R.id.scroll_service);
        ivServiceImage = (ImageView) findViewById(R.id.iv_service);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvServiceCategory = (TextView) findViewById(R.id.tv_service_category);
        tvServiceAddr = (TextView) findViewById(R.id.tv_service_address);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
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

    private void initData() {

        scroll.scrollTo(0, 0);
        // Without an intent, activityId stays null and the later requests in onCreate are sent
        // with a null id.
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("ActivityId");
            action.refreshSingleActivity(activityId, new AllActiveCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only the detail load shows a toast on failure here; the like-state and
                    // like-count requests fail silently.
                    ToastUtil.shortToast(mContext, "数据获取失败！");
                }

                @Override
                public void onResponse(List<AllActiveResponse.ActiveBean> response, int id) {
                    // Only the first entry of the response is shown; none leaves the screen empty.
                    if (response != null && response.size() > 0) handleData(response.get(0));
                }
            });
        }
    }

    /**
     * Reads the member's join status for this activity and sets the status icon, the status row
     * and the buttons from it.
     */
    private void isJoin() {
        action.isJoin(activityId, memberId, new isSignUpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mContext, "网络异常，请检查网络！");
                // The scroll area is also resized on a network error, the same as when the status
                // row is hidden.
                setScroll();
            }

            @Override
            public void onResponse(List<isSignUpResponse.ActiveBean> response, int id) {
                // A non-empty list hides the check-in and cancel row and shows the participate
                // mark.
                if (response != null && response.size() > 0) {
                    ivServiceSignStatus.setVisibility(View.VISIBLE);
                    ivServiceSignStatus.setImageResource(R.mipmap.participate);
                    llActiveStatus.setVisibility(View.GONE);
                    setScroll();
                } else {
                    ivServiceSignStatus.setBackgroundResource(R.mipmap.signed_up);
                    llActiveStatus.setVisibility(View.VISIBLE);
                    isRegister = true;
                    registered();
                }
            }
        });
    }

    private void handleData(AllActiveResponse.ActiveBean allActive) {
        if (allActive != null) {
            // organizationId is taken from preferences here, not from the response, and later like
            // and sign-up calls depend on this assignment.
            organizationId = (String) UtilSP.get(mContext, "organizationId", "");
            String imageUrl = allActive.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, ivServiceImage);
            }
            // Only type ids 4 and 5 set a category label; any other id leaves the category text as
            // the layout set it.
            if (allActive.getActivityTypeId() == 4) {
                tvServiceCategory.setText("组织生活");
            }
            if (allActive.getActivityTypeId() == 5) {
                tvServiceCategory.setText("志愿服务");
            }
            // The comment count from the detail seeds OMsgCount, which submitRequest then bumps by
            // one per posted comment.
            OMsgCount = allActive.getComment();
            tvMsgCount.setText(OMsgCount + "");
            String detailAddr = allActive.getActivityLocation();
            String detailTime = DateUtil.getFormatTime(allActive.getStartTime());
            String detailBrief = allActive.getContent();
            detailPhone = allActive.getInquiryPhoneNumber();

            setTitle(allActive.getActivityName());
            // The title line joins the activity name with its point value, e.g. name plus the
            // points suffix around getPoint().
            tvServiceName.setText(allActive.getActivityName() + "（活动积分" + allActive.getPoint() + "分）");
            tvServiceAddr.setText(detailAddr);
            tvServiceTime.setText(detailTime);
            tvServiceBriefContent.setText(detailBrief);
        }
    }

    private void initListeners() {
    }

    /**
     * Each button's action depends on isRegister, so its label (set by registered or
     * noRegistration) and its handler stay in step only while that flag is kept current.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_service_left:
                if (!isRegister) {
                    signUpRequest(true);
                } else {
                    // Once signed up, the left button opens CaptureActivity to scan for check-in,
                    // after the camera permission is granted.
                    needPermission(Manifest.permission.CAMERA, OPEN_CAMERA);
                }
                break;
            case R.id.btn_service_right:
                if (!isRegister) {
                    needPermission(Manifest.permission.CALL_PHONE, CALL);
                } else {
                    // Cancelling asks for confirmation first; only the positive callback sends the
                    // cancel request, and the other two callback methods do nothing here.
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
                // Item index 1 is passed to the request dialog as the tab to open.
                showRequestDialog(1);
                break;
        }
    }

    /**
     * Each call builds a fresh dialog and uuid, so a comment started earlier and reopened gets a
     * new id.
     */
    private void showRequestDialog(int currentItem) {
        uuid = AppUtils.getMyUUID();
        mRequestDialog = new RequestDialog(this, this);
        mPermissionUtil = new PermissionUtil();

        // Below Android 6 runtime checks are skipped. From Android 6 on, the dialog opens at once
        // only if RECORD_AUDIO is already granted; otherwise three permissions are requested under
        // code 1 and the dialog is not shown in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionUtil.requestPermissions(this, 1, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The listener is attached after the request starts; the result reaches
                // mPermissionUtil through the final branch of onRequestPermissionsResult.
                mPermissionUtil.setOnRequestPermissionListener(this);
            } else {
                mRequestDialog.showDialog(currentItem);
            }
        } else {
            mRequestDialog.showDialog(currentItem);
        }
    }

    /**
     * The same call serves like and unlike. The server response is not inspected, so any
     * successful reply toggles the local state through setIsLike.
     */
    private void handleLike() {
        LoadDialog.show(mContext);
        // "huo_dong" is the same content-type tag that getComment sends for this activity's
        // comments.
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
     * Flips the icon, the count and isLike together, e.g. liked with 5 becomes unliked with 4, and
     * unliked with 5 becomes liked with 6.
     */
    private void setIsLike() {
        if (isLike) {
            ivLikePic.setImageResource(R.mipmap.like_gray);
            OLikeCount -= 1;
            tvLikeCount.setText(OLikeCount + "");
            isLike = !isLike;
        } else {
            ivLikePic.setImageResource(R.mipmap.like_blue);
            OLikeCount += 1;
            tvLikeCount.setText(OLikeCount + "");
            isLike = !isLike;
        }
    }

    /**
     * With the permission granted the action runs at once; otherwise the system prompt opens, and
     * onRequestPermissionsResult runs the same action under the same request code.
     */
    private void needPermission(String registPermission, int request) {
        if (ContextCompat.checkSelfPermission(mContext,
                registPermission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{registPermission}, request);

        } else {
            if (request == CALL) {
                dialServicePhone();
            }
            if (request == OPEN_CAMERA) {
                // The activity id goes to the scanner, and the result returns under REQUEST_SCAN.
                startActivityForResult(new Intent(this, CaptureActivity.class).putExtra("ActivityId", activityId), REQUEST_SCAN);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL) {
            // Only the first entry is checked, since needPermission asks for one permission per
            // request; an empty array, as with a cancelled prompt, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialServicePhone();
            } else {
                ToastUtil.shortToast(mContext, "未授权，无法拨打电话！");
            }
        } else if (requestCode == OPEN_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, CaptureActivity.class).putExtra("ActivityId", activityId), REQUEST_SCAN);
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
            }
        } else {
            // the photo helper only exists once a photo was requested
            if (mTakePhotoUtil != null) {
                mTakePhotoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            // Any other code, including 1 from showRequestDialog, goes to the permission helper
            // with 1 passed as its code.
            if (mPermissionUtil != null) {
                mPermissionUtil.onRequestPermissionsResult(this, 1, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A successful scan shows the participate mark and hides the button row, the same end
        // state isJoin reaches for a member who has already joined.
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                ivServiceSignStatus.setBackgroundResource(R.mipmap.participate);
                llActiveStatus.setVisibility(View.GONE);
                setScroll();
            }
        } else {
            mTakePhotoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the scroll view's params with new RelativeLayout params of full width and
     * wrap-content height; these params type matches a RelativeLayout parent.
     */
    private void setScroll() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(params);
    }

    /**
     * Asks first with the number shown. ACTION_DIAL opens the dialer with the number filled in and
     * does not place the call, so it needs no phone permission of its own.
     */
    private void dialServicePhone() {
        DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "确定拨打号码？\n" + detailPhone,
                new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + detailPhone));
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
     * The flag means sign up when true and cancel when false; the same value goes to handleSignup
     * so the UI follows the request that succeeded.
     */
    private void signUpRequest(final boolean requestStatus) {
        LoadDialog.show(mContext);

        action.siginUp2(activityId, memberId, organizationId, requestStatus, new SignUpCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                // The failure toast shows the exception message, and the UI state is left as it
                // was.
                ToastUtil.shortToast(mContext, "onError:" + e.getMessage());

            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                LoadDialog.dismiss(mContext);
                handleSignup(requestStatus);
            }
        });
    }

    /**
     * Updates isRegister before relabeling the buttons, so the next click in onClick takes the new
     * branch.
     */
    private void handleSignup(boolean requestStatus) {
        if (requestStatus) {
            isRegister = true;
            ToastUtil.shortToast(mContext, "报名成功");
            registered();
        } else {
            isRegister = false;
            ToastUtil.shortToast(mContext, "已取消报名");
            // Cancelling broadcasts "RefreshMyActive" so any receiver listening for it can reload
            // its list of the member's activities.
            sendBroadcast(new Intent("RefreshMyActive"));
            noRegistration();
        }

    }

    /**
     * Signed-up state: left becomes check-in, right becomes cancel, and the signed-up mark shows.
     */
    private void registered() {
        btnServiceLeft.setBackgroundColor(getResources().getColor(R.color.service_sign_sup));
        btnServiceLeft.setText(getString(R.string.service_check_in));
        ivServiceSignStatus.setBackgroundResource(R.mipmap.signed_up);
        ivServiceSignStatus.setVisibility(View.VISIBLE);
        btnServiceRight.setBackgroundColor(getResources().getColor(R.color.service_cancel_sign));
        btnServiceRight.setText(getString(R.string.service_cancel_sign));
    }

    /**
     * Not-signed-up state: left becomes sign up, right becomes consult, and the status mark hides.
     */
    private void noRegistration() {
        btnServiceLeft.setBackgroundColor(getResources().getColor(R.color.service_sign_sup));
        btnServiceLeft.setText(getString(R.string.service_sign_sup));

        btnServiceRight.setBackgroundColor(getResources().getColor(R.color.active_consulation));
        ivServiceSignStatus.setVisibility(View.GONE);
        btnServiceRight.setText(getString(R.string.service_consulation));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only Back, sends the refresh broadcast before the default key
        // handling runs.
        sendBroadcast(new Intent("RefreshMyActive"));
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }

    /**
     * Validates the comment: an empty title or an empty body shows a toast and returns before
     * anything is sent. The parameter map is filled only when both are present.
     */
    @Override
    public void onSubmit(int type, String title, String html, String recordPath, String recordDuration) {

        // Re-reads organizationId from preferences into a local variable that shadows the field,
        // so a comment still carries it even if the detail has not loaded.
        String organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        String createDate = DateUtil.getCurrentDate();
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(html)) {

                params.put("Title", title);
                // The uuid from showRequestDialog becomes the comment Id, matching the id the
                // voice and image uploads used.
                params.put("Id", uuid);
                params.put("Html", html);
                params.put("ActivityId", activityId);
                params.put("OrganizationId", organizationId);
                params.put("CreatedDate", createDate);

                if (!TextUtils.isEmpty(recordDuration)) {
                    // The duration is sent as an integer string, e.g. "12" parses to 12 and goes
                    // out as "12"; a non-numeric value throws NumberFormatException here.
                    int duration = Integer.parseInt(recordDuration);
                    params.put("Duration", duration + "");
                }

            } else {
                Toast.makeText(mContext, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(mContext, getString(R.string.title_null), Toast.LENGTH_SHORT).show();
            return;
        }
        submitFeelings(params, recordPath);
    }

    private void submitFeelings(Map<String, String> params, String recordPath) {
        // The loading dialog opened here stays up until the final callback of either path
        // dismisses it.
        LoadDialog.show(mContext);

        if (TextUtils.isEmpty(recordPath)) {
            submitRequest(params);
        } else {
            uploadRecordVoice(params, recordPath);
        }
    }

    /**
     * Uploads the recording as an .aac file under upload type "3", then adds the first returned
     * URL as VoiceUrl before sending the comment.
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
     * Posts the comment parameters under the "type_feelings" tag. On a non-null reply it closes
     * the dialog, bumps the local message count by one and reloads the list.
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
                    // The dialog closes only on a non-null reply; after an error it stays open, so
                    // the user's input is kept for a retry.
                    mRequestDialog.dismissDialog();
                    OMsgCount += 1;
                    tvMsgCount.setText(OMsgCount + "");
                    getComment();
                }
            }
        });
    }

    /**
     * Loads comments with the "huo_dong" tag for this activity and replaces both listData and the
     * adapter together; a null reply leaves the current list showing.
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

    @Override
    public void onTakePhoto() {
        // The type passed here comes back as the type in onTakeImage.
        mTakePhotoUtil = new TakePhotoUtil(this, this, TakePhotoUtil.TYPE_ACTIVE_DETAIL);
        // The helper built here handles both permission and activity results later, through the
        // forwarding code in onRequestPermissionsResult and onActivityResult.
        mTakePhotoUtil.showPhotoDialog();
    }

    @Override
    public void onTakeImage(String imagePath, Bitmap bitmap, int type) {
        // Only images taken through onTakePhoto are uploaded.
        if (type == TakePhotoUtil.TYPE_ACTIVE_DETAIL) {
            uploadImage(imagePath);
        }
    }

    /**
     * Uploads the photo as .jpg under upload type "0" with the current uuid, then shows the first
     * returned URL in the open request dialog.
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
                        // The local image file is deleted only after an upload that returned a
                        // URL; on failure or an empty list it stays on disk.
                        new File(imagePath).delete();
                    }
                }
            }
        });
    }
}
