package com.qualarex.brucezh.nmc.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Null and empty checks.
 */
public class Check {

    public static boolean checkObjectNotNull(Object object) {
        return object != null;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public static boolean checkListNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean checkStringNotNull(String string) {
        return !TextUtils.isEmpty(string);
    }

    /**
     * True if every value is non-empty; otherwise toasts the message at the index of the first
     * empty value and returns false.
     */
    public static boolean checkStringArrayNotNull(Context context, String[] values, String[] messages) {
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                ToastUtil.shortToast(context, messages[i]);
                return false;
            }
        }
        return true;
    }
}
