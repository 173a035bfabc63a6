/*
 * Maps a home menu id to a screen class and starts that screen, passing it the matching entry from
 * the saved menu. jumpToTargetActivityById picks the class first. findChild then reads the menu
 * JSON through UtilSP, parses it with Gson and searches the tree depth first. Its result, which
 * may be null, is put in the intent.
 */
package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualarex.brucezh.nmc.activity.ActivityRank;
import com.qualarex.brucezh.nmc.activity.ActivitySubjects;
import com.qualarex.brucezh.nmc.activity.CurrentNewsActivity;
import com.qualarex.brucezh.nmc.activity.InfoPublicActivity;
import com.qualarex.brucezh.nmc.activity.InteractionOnlineActivity;
import com.qualarex.brucezh.nmc.activity.PartyBuildActive;
import com.qualarex.brucezh.nmc.activity.WorkStateActivity;
import com.qualarex.brucezh.nmc.constant.Constant;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;

import java.util.List;

/**
 * Opens the screen of a home menu item, found by the server's menu id.
 */
public class AllAppJumpUtil {

    /**
     * The screen gets the menu's ChildrenBean (with its sub-menus) as the extra "child", taken
     * from the menu saved under "main_child"; an id with no screen does nothing.
     */
    public static void jumpToTargetActivityById(Activity activity, String id) {
        Class<?> target;
        // Ids are compared as strings, so "5" and any id not listed fall to default; a null id
        // throws NullPointerException at this switch.
        switch (id) {
            case "1"://新闻动态
                target = WorkStateActivity.class;
                break;
            case "2"://手机党课
                target = ActivitySubjects.class;
                break;
            case "3"://参加活动
                target = PartyBuildActive.class;
                break;
            case "4"://网格在线
                target = InteractionOnlineActivity.class;
                break;
            case "6"://我的积分
                target = ActivityRank.class;
                break;
            case "7"://时事新闻
                target = CurrentNewsActivity.class;
                break;
            case "8"://信息公开
                target = InfoPublicActivity.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(activity, target);
        // The extra is null when no menu is saved or the saved tree lacks the id, so the started
        // screen must allow for it.
        intent.putExtra("child", findChild(activity, id));
        activity.startActivity(intent);
    }

    private static ChildrenBean findChild(Activity activity, String id) {
        // The default of "" stands for no saved menu; the cast assumes UtilSP returns a String for
        // this key.
        String json = (String) UtilSP.get(activity, Constant.ALL_APP_MAIN_AND_CHILD, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken keeps the generic element type, so Gson builds ChildrenBean elements
        // rather than generic maps.
        List<ChildrenBean> menu = new Gson().fromJson(json, new TypeToken<List<ChildrenBean>>() {
        }.getType());
        return findChild(menu, id);
    }

    /**
     * Depth first through the menu tree.
     */
    private static ChildrenBean findChild(List<ChildrenBean> menu, String id) {
        // A null children list ends this branch; an empty list ends it by skipping the loop.
        if (menu == null) {
            return null;
        }
        for (ChildrenBean child : menu) {
            // getId() is turned into text, so a numeric 7 matches "7". The first match in
            // depth-first order wins, e.g. a parent with id 3 is returned before any child of it
            // with id 3.
            if (id.equals(String.valueOf(child.getId()))) {
                return child;
            }
            // Searches a child's sub-menus before moving on to its later siblings.
            ChildrenBean found = findChild(child.getChildren(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
