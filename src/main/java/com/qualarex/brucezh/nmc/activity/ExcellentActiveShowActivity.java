/*
 * Shows the details of one activity record passed in the Intent extra "excellentData". It fills
 * the text views and header image and sets the title bar's right icon to collected or not
 * collected. A tap on that icon calls excellentCollectRequest with the opposite of isCollect,
 * which shows a loading dialog worded for collecting or cancelling. handleExcColl turns a
 * NormalResponse into the new isCollect value, icon and toast. onCreate must find the views in
 * initView before getIntentData fills them.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.ExcellentResponse2;
import com.qualarex.brucezh.nmc.server.response.NormalResponse;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.GridViewForScrollView;

public class ExcellentActiveShowActivity extends BaseActivity {
    /**
     * Holds the bean taken from the Intent; it stays null when the extra is missing.
     */
    private ExcellentResponse2.ActiveBean dataBean;
    private TextView tvActiveShowTitle;
    private TextView tvActiveBelongStreet;
    private TextView tvActiveShowCategory;
    private TextView tvActiveShowAddress;
    private TextView tvActiveShowTime;
    private TextView tvActiveShowSituation;
    private TextView tvActiveShowBrief;

    public GridViewForScrollView gdActiveShowPhotos;
    /**
     * Current collected state: it starts from the bean's isIsLike, is inverted to choose the next
     * request, and is settled by handleExcColl.
     */
    private boolean isCollect = false;
    private ImageView ivTop;
    private ImageView ivStatus;

    private static final float imageWidth = 1280;
    private static final float imageHeight = 720;
    /**
     * The record's id, copied from the bean in getIntentData.
     */
    private int activeId;
    private int featuredActiveType;
    private ObserverListener observerListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_show);

        init();
        initView();
        getIntentData();
    }

    private void init() {
        setTitle(getString(R.string.title_active_show));
        // Makes the right title icon visible; getIntentData later sets its collected or
        // not-collected image.
        getIvTitleRight().setVisibility(View.VISIBLE);
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }

    @Override
    public void onRightClick(View v) {
        // Asks for the opposite state. For example, with isCollect false, requestStatus is true
        // and the dialog shows the collecting text.
        excellentCollectRequest(!isCollect);
    }

    /**
     * A true requestStatus means a collect request; false means cancelling one.
     */
    private void excellentCollectRequest(final boolean requestStatus) {
        if (requestStatus) {
            LoadDialog.show(mContext, getString(R.string.collecting));
        } else {
            LoadDialog.show(mContext, getString(R.string.canceling_collect));
        }
    }

    private void updateExc() {
        if (dataBean != null) {
        }
    }

    /**
     * Handles four cases. On success, isCollect becomes the requested state. On failure it falls
     * back to the prior state, with the matching icon. For example, a collect request with
     * isData() false leaves isCollect false and shows not_collected. The response must be
     * non-null.
     */
    private void handleExcColl(boolean requestStatus, NormalResponse response) {
        if (requestStatus) {//点赞
            if (response.isData()) {
                isCollect = true;
                getIvTitleRight().setBackgroundResource(R.mipmap.collected);
                ToastUtil.shortToast(mContext, getString(R.string.collect_suc));
            } else {
                isCollect = false;
                ToastUtil.shortToast(mContext, getString(R.string.collect_fail));
                getIvTitleRight().setBackgroundResource(R.mipmap.not_collected);
            }
        } else {//取消
            if (response.isData()) {
                isCollect = false;
                getIvTitleRight().setBackgroundResource(R.mipmap.not_collected);
                ToastUtil.shortToast(mContext, getString(R.string.cancel_collect_suc));
            } else {
                isCollect = true;
                ToastUtil.shortToast(mContext, getString(R.string.cancel_collect_fail));
                getIvTitleRight().setBackgroundResource(R.mipmap.collected);
            }
        }
    }

    private void initView() {
        gdActiveShowPhotos = (GridViewForScrollView) findViewById(R.id.gd_pioneer_photos);
        // Keeps the photo grid from taking focus inside its scrolling parent.
        gdActiveShowPhotos.setFocusable(false);
        tvActiveShowTitle = (TextView) findViewById(R.id.tv_pioneer_name);
        tvActiveBelongStreet = (TextView) findViewById(R.id.tv_pioneer_street);
        tvActiveShowCategory = (TextView) findViewById(R.id.tv_pioneer_category);
        tvActiveShowAddress = (TextView) findViewById(R.id.tv_pioneer_address);
        tvActiveShowTime = (TextView) findViewById(R.id.tv_pioneer_time);
        tvActiveShowSituation = (TextView) findViewById(R.id.tv_pioneer_situation);
        tvActiveShowBrief = (TextView) findViewById(R.id.tv_pioneer_brief_content);
        ivTop = (ImageView) findViewById(R.id.iv_pioneer);
        ivStatus = (ImageView) findViewById(R.id.iv_pioneer_sign_status);
    }

    private void getIntentData() {
        // Every field below is filled only when both the Intent and its bean exist; otherwise the
        // views keep their layout text.
        if (getIntent() != null) {
            dataBean = (ExcellentResponse2.ActiveBean) getIntent().getSerializableExtra("excellentData");
            if (dataBean != null) {
                activeId = dataBean.getId();
                isCollect = dataBean.isIsLike();

                int availableIntegral = dataBean.getPoint();
                String activeShowTitle = dataBean.getActivityName();
                String organizationName = dataBean.getPartyBranchName();
                // The address view is set only for a non-empty location; otherwise it keeps its
                // layout text.
                if (!TextUtils.isEmpty(dataBean.getActivityLocation())) {
                    String address = dataBean.getActivityLocation();
                    tvActiveShowAddress.setText(address);
                }
                String activeShowTime = dataBean.getActivityTime();
                String activeShowBrief = dataBean.getContent();

                // Appends the point value in full-width parentheses, so name "A" with 5 points
                // displays "A（活动积分5分）".
                tvActiveShowTitle.setText(activeShowTitle + "（活动积分" + availableIntegral + "分）");
                tvActiveBelongStreet.setText(organizationName);
                // The raw time string is passed through DateUtil.getFormatTime before display.
                tvActiveShowTime.setText(DateUtil.getFormatTime(activeShowTime));
                tvActiveShowBrief.setText(activeShowBrief);

                // The header image loads only for a non-empty URL, using the app-wide display
                // options from NmcApp.
                if (!TextUtils.isEmpty(dataBean.getImageUrl())) {
                    ImageLoader.getInstance().displayImage(dataBean.getImageUrl(), ivTop, NmcApp.getOptions());
                }
                // The icon starts in step with the like state read from the bean.
                if (isCollect) {
                    getIvTitleRight().setBackgroundResource(R.mipmap.collected);
                } else {
                    getIvTitleRight().setBackgroundResource(R.mipmap.not_collected);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the observer only when one was assigned, so a null listener is never passed to
        // the manager.
        if (observerListener != null) {
            ObserverManager.getInstance().remove(observerListener);
        }
    }

}
