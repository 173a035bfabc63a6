package com.qualarex.brucezh.nmc.utils.badge;

import android.content.Context;
import android.content.Intent;

/**
 * The number on the app's launcher icon, through the badge broadcast that launchers listen to.
 */
public class BadgeUtil {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * @param count   the number to show; 0 clears the badge
     * @param iconRes the launcher icon the badge belongs to (the broadcast names it by its
     *                activity, so it isn't sent)
     */
    public static void setBadgeCount(Context context, int count, int iconRes) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
