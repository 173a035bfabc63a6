/*
 * Reads stored push notifications from the greenDAO table on every resume, newest id first, and
 * lists their titles and times. notifyList keeps the entities in the same order as the adapter's
 * items, so a tapped position maps back to its entity. openNotify parses the stored extra as JSON;
 * an extra with a model is handed to MainActivity as a push bundle, and anything else opens the
 * announcement screen with the notification id.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.InfoNotifyAdapter;
import com.qualarex.brucezh.nmc.db.DBManager;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntity;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntityDao;
import com.qualarex.brucezh.nmc.entity.JpushBean;
import com.qualarex.brucezh.nmc.server.response.InfoNotifyResponse;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.badge.BadgeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the stored push notifications, newest first. A tap opens the screen the notification
 * names through MainActivity's push routing; a plain notice opens the announcement screen.
 */
public class InfoNotifyActivity extends BaseActivity {
    private ListView lvInfoNotify;
    private TextView tvEmpty;
    /**
     * Replaced on each initData; row positions index this list.
     */
    private List<InfoNotifyEntity> notifyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_notify);
        setTitle(getString(R.string.title_info_notify));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        // Opening the message centre clears the launcher badge.
        UtilSP.put(mContext, "pushSize", 0);
        BadgeUtil.setBadgeCount(mContext, 0, R.mipmap.ic_launcher);
        lvInfoNotify = (ListView) findViewById(R.id.lv_info_notify);
        tvEmpty = (TextView) findViewById(R.id.tv_info_notify_empty);
        lvInfoNotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openNotify(notifyList.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows notifications stored while away and drops those the
        // announcement screen has removed.
        initData();
    }

    private void initData() {
        notifyList = DBManager.getInstance(mContext).getDaoSession()
                .getInfoNotifyEntityDao()
                .queryBuilder()
                .orderDesc(InfoNotifyEntityDao.Properties.Id)
                .list();
        // Only title and time are copied into the row items; the entities keep the extra and id
        // that a tap needs.
        List<InfoNotifyResponse> itemList = new ArrayList<>();
        for (InfoNotifyEntity entity : notifyList) {
            InfoNotifyResponse item = new InfoNotifyResponse();
            item.setTitle(entity.getTitle());
            item.setTime(entity.getTime());
            itemList.add(item);
        }
        // With no stored notifications the list is hidden and the empty label shown instead.
        if (itemList.size() == 0) {
            lvInfoNotify.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            lvInfoNotify.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
        lvInfoNotify.setAdapter(new InfoNotifyAdapter(mContext, itemList));
    }

    private void openNotify(InfoNotifyEntity entity) {
        JpushBean jpushBean = null;
        // An empty extra skips parsing, leaving jpushBean null, so the tap opens the announcement
        // screen.
        if (!TextUtils.isEmpty(entity.getExtra())) {
            jpushBean = UtilGson.GsonToBean(entity.getExtra(), JpushBean.class);
        }
        if (jpushBean != null && !TextUtils.isEmpty(jpushBean.getModel())) {
            // The same bundle a push tap carries; MainActivity opens the screen it names.
            Bundle notifyBundle = new Bundle();
            notifyBundle.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, entity.getNotificationId());
            notifyBundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, entity.getTitle());
            notifyBundle.putString(JPushInterface.EXTRA_ALERT, entity.getContent());
            notifyBundle.putString(JPushInterface.EXTRA_EXTRA, entity.getExtra());
            Intent mainIntent = new Intent(mContext, MainActivity.class);
            mainIntent.putExtra("notifyBundle", notifyBundle);
            // CLEAR_TOP finishes the screens above an existing MainActivity in the task, this one
            // included, before the bundle is delivered.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        } else {
            // The announcement screen lists the stored notices with their text and removes this
            // one as read.
            startActivity(new Intent(mContext, RealTimeAnnounceActivity.class)
                    .putExtra("notifyId", entity.getNotificationId()));
        }
    }
}
