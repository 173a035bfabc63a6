/*
 * Shows an option picker for one of four kinds of profile value and hands the chosen entries back
 * as a single string. showPickerView stores the flag, hides the soft keyboard, fills the lists
 * that kind needs and calls initPickerView. initPickerView builds a new picker on each call, loads
 * those lists as its columns and shows it. The selection callback reads the shared flag and lists
 * again to build its text, so calling showPickerView again before a choice is made changes what
 * that callback reads. Results arrive only if a listener was set with setOnPickerListener.
 */
package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.constant.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择器的弹出Helper
 */

@SuppressWarnings("unchecked")
public class PickerViewUtil {

    /**
     * Optional; when it is null, a choice can still be made in the picker but nothing is reported.
     */
    private OnPickerListener mOnPickerListener;

    private Context mContext;
    private Activity mActivity;

    public static final int FLAG_PICK_BIRTHDAY = 0x01;//出生年月
    public static final int FLAG_PICK_SEX = 0x02;//性别
    public static final int FLAG_PICK_HEIGHT_WEIGHT = 0x03;//身高/体重
    public static final int FLAG_PICK_JOIN_TIME = 0x04;//入部时间



    /**
     * Receives the flag the picker was opened with and the chosen entries joined as text, for
     * example "1990年5月12日", "170cm/60kg" or one entry of Constant.SEX.
     */
    public interface OnPickerListener {
        void onPicked(int pickFlag, String selectTime);
    }

    private List<String> mYearList;//年的数据集合
    private List<String> mMonthList;//月的数据集合
    private List<String> mDayList;//日的数据集合

    private List<String> mHeight;//身高的数据集合
    private List<String> mWeight;//体重的数据集合

    /**
     * Replaced rather than filled for the sex picker, so it then holds the fixed-size list built
     * from Constant.SEX.
     */
    private List<String> mPickDataList; //要选择的数据集合

    private String titleText;//标题
    /**
     * The kind of the picker last shown; both the column setup and the selection callback switch
     * on it.
     */
    private int flag;

    public PickerViewUtil(Context context) {
        mContext = context;
        // The context must be an Activity, since the cast throws otherwise; the activity is what
        // hideSoftInput works on.
        mActivity = (Activity) mContext;
        mYearList = new ArrayList<>();
        mMonthList = new ArrayList<>();
        mDayList = new ArrayList<>();
        mHeight = new ArrayList<>();
        mWeight = new ArrayList<>();
        mPickDataList = new ArrayList<>();
    }

    /**
     * titleTextId is a string resource id. A flag outside the four constants still stores the
     * title and hides the keyboard but shows no picker.
     */
    public void showPickerView(int flag, int titleTextId) {

        this.flag = flag;
        titleText = mContext.getString(titleTextId);

        hideSoftInput();

        switch (flag) {

            case FLAG_PICK_BIRTHDAY:
            case FLAG_PICK_JOIN_TIME:
                //加载数据
                initTimeData();

                //弹出框
                initPickerView();
                break;

            case FLAG_PICK_SEX:
                mPickDataList = Arrays.asList(Constant.SEX);
                initPickerView();
                break;

            case FLAG_PICK_HEIGHT_WEIGHT:
                initHeightWeight();
                initPickerView();
                break;
        }

    }

    /**
     * 初始化选择器
     */
    private void initPickerView() {

        // One theme colour is used for the title, both buttons, the dividers and the centre text.
        int themeColor = ContextCompat.getColor(mContext, R.color.theme_bg);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (mOnPickerListener != null) {
                    // options1 to options3 are the selected indexes of the first to third columns,
                    // looked up in the same lists the columns were loaded from.
                    switch (flag) {
                        case FLAG_PICK_BIRTHDAY:
                        case FLAG_PICK_JOIN_TIME:

                            // The three column labels are joined with no separator, e.g. "1990年" +
                            // "5月" + "12日" gives "1990年5月12日". A day past the month's end (the
                            // list starts at 1980) becomes its last day: 2月30日 in 1990 gives 2月28日.
                            int days = new GregorianCalendar(1980 + options1, options2, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                            String time = mYearList.get(options1) + mMonthList.get(options2) + mDayList.get(Math.min(options3, days - 1));
                            mOnPickerListener.onPicked(flag, time);
                            break;

                        case FLAG_PICK_SEX:
                            mOnPickerListener.onPicked(flag, mPickDataList.get(options1));
                            break;

                        case FLAG_PICK_HEIGHT_WEIGHT:
                            // Height and weight indexes map to 140 + i cm and 40 + i kg, so
                            // indexes 30 and 20 give "170cm/60kg".
                            String heightWeight = mHeight.get(options1) + "/" + mWeight.get(options2);
                            mOnPickerListener.onPicked(flag, heightWeight);
                            break;
                    }
                }
            }
        }).setTitleText(titleText)
                .setTitleColor(themeColor)
                .setCancelText(getResString(R.string.cancel))
                .setCancelColor(themeColor)
                .setSubmitText(getResString(R.string.confirm))
                .setSubmitColor(themeColor)
                .setDividerColor(themeColor)
                .setTextColorCenter(themeColor)
                .setContentTextSize(16).build();

        // Columns are set after build and before show; each column is its own list, so the day
        // column always offers 31 entries and the callback clamps the day instead.
        switch (flag) {

            case FLAG_PICK_BIRTHDAY:
            case FLAG_PICK_JOIN_TIME:
                pvOptions.setNPicker(mYearList, mMonthList, mDayList);
                break;

            case FLAG_PICK_SEX:
                pvOptions.setPicker(mPickDataList);
                break;

            case FLAG_PICK_HEIGHT_WEIGHT:
                // Two columns only; the third list is null.
                pvOptions.setNPicker(mHeight, mWeight, null);
                break;
        }

        pvOptions.show();

    }

    /**
     * Index i of the year list is 1980 + i, which the callback relies on when it rebuilds the
     * calendar year; the last entry is the current year, read with a four-digit "yyyy" format. The
     * lists are cleared first so repeated calls do not append duplicates.
     */
    private void initTimeData() {
        mYearList.clear();
        mMonthList.clear();
        mDayList.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        int currentYear = Integer.parseInt(sdf.format(new Date())); //当前年份
        for (int i = 1980; i <= currentYear; i++)
            mYearList.add(i + "年");
        for (int i = 1; i <= 12; i++)
            mMonthList.add(i + "月");
        for (int i = 1; i <= 31; i++)
            mDayList.add(i + "日");
    }

    private void initHeightWeight() {
        mHeight.clear();
        mWeight.clear();
        // 161 heights from 140 to 300 cm and 161 weights from 40 to 200 kg, both ranges inclusive.
        for (int i = 140; i <= 300; i++) {
            mHeight.add(i + "cm");
        }

        for (int i = 40; i <= 200; i++) {
            mWeight.add(i + "kg");
        }
    }

    private String getResString(int resId) {
        return mContext.getString(resId);
    }

    public void setOnPickerListener(OnPickerListener onPickerListener) {
        mOnPickerListener = onPickerListener;
    }

    /**
     * Hides the keyboard of the focused view so it does not cover the picker; with no focused view
     * nothing is done.
     */
    private void hideSoftInput() {
        InputMethodManager imm = ((InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
