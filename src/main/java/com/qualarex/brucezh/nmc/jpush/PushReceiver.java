/*
 * Handles the two JPush broadcasts this app acts on and ignores any other action. A received
 * notification is written as an InfoNotifyEntity row and raises the "pushSize" counter kept in
 * UtilSP, which also sets the launcher badge. An opened notification is parsed once: a JpushBean
 * with a non-empty model sends the user through SplashActivity, and anything else opens
 * RealTimeAnnounceActivity. Both routes carry the whole push bundle on.
 */
package com.qualarex.brucezh.nmc.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.RealTimeAnnounceActivity;
import com.qualarex.brucezh.nmc.activity.SplashActivity;
import com.qualarex.brucezh.nmc.db.DBManager;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntity;
import com.qualarex.brucezh.nmc.entity.JpushBean;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.badge.BadgeUtil;
import com.qualarex.brucezh.nmc.utils.date.DateUtils;

import java.util.Date;

/**
 * 极光推送的广播接收器: a received notification is stored for the message centre and counted on
 * the launcher badge; an opened one starts the app with the push bundle ("notifyBundle"), which
 * MainActivity routes by the model of its extra. A notice that names no model opens the
 * announcement screen.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The JPush fields are read from the intent extras, so an intent with no extras is dropped
        // before either branch.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Actions other than received and opened fall through both tests and do nothing.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            saveNotify(context, bundle);
            // Read, add one, write back: a stored 3 becomes 4, and 4 is shown on the badge. On a
            // first push the default 0 gives 1.
            int pushSize = (int) UtilSP.get(context, "pushSize", 0) + 1;
            UtilSP.put(context, "pushSize", pushSize);
            BadgeUtil.setBadgeCount(context, pushSize, R.mipmap.ic_launcher);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotify(context, bundle);
        }
    }

    private void saveNotify(Context context, Bundle bundle) {
        InfoNotifyEntity entity = new InfoNotifyEntity();
        // Bundle.getInt returns 0 when the key is absent.
        entity.setNotificationId(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
        entity.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        entity.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
        // The time is when the device got the push, with no year, as "MM-dd HH:mm".
        entity.setTime(DateUtils.dateToString(new Date(), "MM-dd HH:mm"));
        // The extra JSON is stored raw and parsed only when read later.
        entity.setExtra(bundle.getString(JPushInterface.EXTRA_EXTRA));
        DBManager.getInstance(context).getDaoSession().getInfoNotifyEntityDao().insert(entity);
    }

    private void openNotify(Context context, Bundle bundle) {
        Intent openIntent;
        JpushBean jpushBean = null;
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // A null or empty extra skips parsing and leaves jpushBean null, which leads to the
        // announcement branch.
        if (!TextUtils.isEmpty(extra)) {
            jpushBean = UtilGson.GsonToBean(extra, JpushBean.class);
        }
        if (jpushBean != null && !TextUtils.isEmpty(jpushBean.getModel())) {
            // Splash → (Login →) Main hands "notifyBundle" on; Main opens the screen it names.
            openIntent = new Intent(context, SplashActivity.class);
        } else {
            openIntent = new Intent(context, RealTimeAnnounceActivity.class);
            // Tells the announcement screen it was opened from a notification.
            openIntent.putExtra("fromNotify", true);
        }
        openIntent.putExtra("notifyBundle", bundle);
        // A receiver's context is not an activity, so NEW_TASK is needed to start one. CLEAR_TOP
        // drops any activities above an existing instance of the target.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(openIntent);
    }
}
