/*
 * Shows push announcements and lets the user turn push delivery on or off. When the intent carries
 * "fromNotify", it builds up to two list entries from the "notifyBundle" and "launchBundle" extras
 * and stamps them with the current time. Otherwise it lists every stored InfoNotifyEntity row. In
 * both cases it then deletes the stored row whose notification id matches the incoming one.
 * onCreate calls initView first, because initData and initListeners both use the views it looks
 * up. initListeners then syncs the switch with the "isOpen" preference.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.AnnounceItemAdapter;
import com.qualarex.brucezh.nmc.db.DBManager;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntity;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.badge.BadgeUtil;
import com.qualarex.brucezh.nmc.utils.date.DateUtils;
import com.qualarex.brucezh.nmc.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealTimeAnnounceActivity extends BaseActivity {

    private TextView tvAnnounceTitle;
    private TextView tvAnnounceDate;
    private TextView tvAnnounceHour;
    private TextView tvNoAnnounce;
    private ListView lvAnnounce;
    private SwitchButton switchRealAnnounce;
    private View divideListLine;
    /**
     * Mirrors the "isOpen" preference; the true default is replaced by the stored value in
     * initListeners.
     */
    private boolean isOpen = true;

    private List<InfoNotifyEntity> itemBeanList;

    private AnnounceItemAdapter announceItemAdapter;

    /**
     * Holds the id read from the last bundle handled, so when both bundles are present the
     * "launchBundle" id wins. It stays 0 when neither bundle exists, and deleteOneEntity(0) still
     * runs.
     */
    private int notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_announce);

        initView();

        initData();

        initListeners();
    }

    private void initView() {
        // Clears the launcher icon badge as soon as the announcements are viewed.
        BadgeUtil.setBadgeCount(mContext, 0, R.mipmap.ic_launcher);
        setTitle(getString(R.string.title_info_real_time_announcement));

        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        tvAnnounceTitle = findViewById(R.id.tv_announce_title);
        tvAnnounceDate = findViewById(R.id.tv_announce_date);
        tvAnnounceHour = findViewById(R.id.tv_announce_hour);
        lvAnnounce = findViewById(R.id.lv_announce);
        divideListLine = findViewById(R.id.divide_announce_list);
        tvNoAnnounce = findViewById(R.id.tv_no_announce);
        switchRealAnnounce = findViewById(R.id.switch_real_time_announce);
    }

    private void initData() {
        // Resets the stored "pushSize" count to 0 on every opening, whichever branch below runs.
        UtilSP.put(mContext, "pushSize", 0);
        Intent intent = getIntent();
        itemBeanList = new ArrayList<>();
        // getBooleanExtra defaults to false, so any intent without the flag, or a null intent,
        // takes the database branch.
        if (intent != null && intent.getBooleanExtra("fromNotify", false)) {
            if (intent.getBundleExtra("notifyBundle") != null) {
                Bundle extra = intent.getBundleExtra("notifyBundle");
                InfoNotifyEntity itemBean = new InfoNotifyEntity();
                // Bundle.getInt returns 0 when the key is absent, which then matches stored rows
                // whose notification id is 0.
                notificationId = extra.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String title = extra.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String content = extra.getString(JPushInterface.EXTRA_ALERT);
                itemBean.setTitle(title);
                itemBean.setContent(content);
                // The entry time is when this screen opens, formatted as month-day hour:minute,
                // not when the push arrived.
                itemBean.setTime(DateUtils.dateToString(new Date(), "MM-dd HH:mm"));
                itemBeanList.add(itemBean);
            }
            // Checked independently of "notifyBundle", so one intent can add two entries.
            if (getIntent().getBundleExtra("launchBundle") != null) {
                Bundle extra = getIntent().getBundleExtra("launchBundle");
                InfoNotifyEntity itemBean = new InfoNotifyEntity();
                notificationId = extra.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String title = extra.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String content = extra.getString(JPushInterface.EXTRA_ALERT);
                itemBean.setTitle(title);
                itemBean.setContent(content);
                itemBean.setTime(DateUtils.dateToString(new Date(), "MM-dd HH:mm"));
                itemBeanList.add(itemBean);
            }
            deleteOneEntity(notificationId);
        } else {
            // The query runs twice here, once for the null check and once for the assignment. An
            // empty result still replaces the empty list.
            if (getLocalInfoData() != null) {
                itemBeanList = getLocalInfoData();
            }
            if (getIntent() != null) {
                // Defaults to 0 when the extra is missing, so rows stored with id 0 would be
                // deleted.
                int notifyId = getIntent().getIntExtra("notifyId",0);
                deleteOneEntity(notifyId);
            }

        }
        UtilSP.put(mContext, "isClickPushInfo", true);
        //没有数据的情况
        if (itemBeanList.size() == 0) {
            lvAnnounce.setVisibility(View.GONE);
            tvNoAnnounce.setVisibility(View.VISIBLE);
            divideListLine.setVisibility(View.GONE);
        } else { //有数据的情况
            announceItemAdapter = new AnnounceItemAdapter(this, itemBeanList);
            lvAnnounce.setAdapter(announceItemAdapter);
            divideListLine.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        // The stored value is cast to boolean; with no entry it is true, so push counts as enabled
        // by default.
        isOpen = (boolean) UtilSP.get(mContext, "isOpen", true);
        if (isOpen) {
            switchRealAnnounce.setChecked(true);
        } else {
            switchRealAnnounce.setChecked(false);
        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not itself stop or resume push.
        switchRealAnnounce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchRealAnnounce.isChecked()) {
                    //开启推送
                    if (JPushInterface.isPushStopped(mContext)) {
                        // Resumes only when the push service reports itself stopped, so turning
                        // the switch on while push is already running does nothing to the push
                        // service.
                        JPushInterface.resumePush(mContext);
                    }
                    switchRealAnnounce.setChecked(true);
                    UtilSP.put(mContext, "isOpen", true);
                } else {
                    //关闭推送
                    JPushInterface.stopPush(mContext);
                    switchRealAnnounce.setChecked(false);
                    UtilSP.put(mContext, "isOpen", false);
                }
            }
        });
    }

    /**
     * Returns every stored row, with no filter or ordering applied.
     */
    private List<InfoNotifyEntity> getLocalInfoData() {
        return DBManager.getInstance(mContext).getDaoSession()
                .getInfoNotifyEntityDao()
                .queryBuilder()
                .list()
                ;
    }

    private void saveInfoData(InfoNotifyEntity item) {
        DBManager.getInstance(mContext).getDaoSession()
                .getInfoNotifyEntityDao()
                .insert(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes every row whose notification id equals id, so duplicates are all removed. The table
     * is queried twice, once for the size check and once for the loop.
     */
    private void deleteOneEntity(int id) {
        if (getLocalInfoData().size() > 0) {
            for (InfoNotifyEntity msg : getLocalInfoData()) {
                if (id == msg.getNotificationId()){
                    DBManager.getInstance(mContext).getDaoSession()
                            .getInfoNotifyEntityDao()
                            .delete(msg);
                }
            }
        }
    }
}
