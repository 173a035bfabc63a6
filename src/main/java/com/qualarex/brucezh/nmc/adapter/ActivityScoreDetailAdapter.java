/*
 * Fills a list of point-earning records, one row per ScoreBean. Each row uses a ViewHolder whose
 * views are bound by ButterKnife and kept in the row's tag, so recycled rows skip the lookup. Each
 * getView call resets the row, then writes the activity name with an optional work title, a colour
 * stripe chosen from the activity type's parent id, the creation date cut to year-month-day, and
 * the points with a plus sign. The list is held as given and must not be null.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.ScoreDetailRes2;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.Date;
import java.util.List;

public class ActivityScoreDetailAdapter extends android.widget.BaseAdapter {
    private List<ScoreDetailRes2.ScoreBean> listData;

    public ActivityScoreDetailAdapter(List<ScoreDetailRes2.ScoreBean> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // No null check here: the list given to the constructor must be non-null.
        return listData.size();
    }

    @Override
    public ScoreDetailRes2.ScoreBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.activity_attend_score_item, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored in the tag so the else branch can get it back when the row is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ScoreDetailRes2.ScoreBean item = getItem(position);
        // Name, colour and date are set only when the item has an activity; a recycled row first
        // goes back to a new row's blank texts and layout colour. The point text is set on every
        // row.
        viewHolder.tvAttendScoreItemTimes.setText("");
        viewHolder.ivIntegralPic.setBackgroundResource(R.color.red_bg);
        viewHolder.tvAttendScoreItemTotal.setText("");
        if (item.getActivity() != null) {
            if (!TextUtils.isEmpty(item.getActivity().getActivityName())) {
                // With a work attached, the line reads "Name(Title)", for example "Cleanup(Week
                // 2)". If the work title is empty, the line stays blank.
                if (item.getWork() != null) {
                    if (!TextUtils.isEmpty(item.getWork().getTitle())) {
                        viewHolder.tvAttendScoreItemTimes.setText(item.getActivity().getActivityName() + "(" + item.getWork().getTitle() + ")");
                    }
                } else {
                    viewHolder.tvAttendScoreItemTimes.setText(item.getActivity().getActivityName());
                }
            }
            if (item.getActivity().getActivityType() != null) {
                int parentId = item.getActivity().getActivityType().getParentId();
                // The stripe colour follows the parent id of the activity type. Ids other than 1,
                // 2 and 3 keep the layout's colour.
                switch (parentId) {
                    case 1:
                        viewHolder.ivIntegralPic.setBackgroundColor(Color.parseColor("#51D2C6"));
                        break;
                    case 2:
                        viewHolder.ivIntegralPic.setBackgroundColor(Color.parseColor("#ff9e1b"));
                        break;
                    case 3:
                        viewHolder.ivIntegralPic.setBackgroundColor(Color.parseColor("#AF59FF"));
                        break;
                }
            }
            if (!TextUtils.isEmpty(item.getCreatedDate())) {
                // The creation date is parsed with FORMAT_T and printed again with FORMAT_YMD, so
                // only the day part reaches the row.
                Date participateDate = DateUtil.str2Date(item.getCreatedDate(), DateUtil.FORMAT_T);
                viewHolder.tvAttendScoreItemTotal.setText(DateUtil.date2Str(participateDate, DateUtil.FORMAT_YMD));
            }
        }
        // This is written even when the item has no activity; a point value of 5 shows as "+5".
        viewHolder.tvAttendScoreItemMonth.setText("+" + item.getPoint());
        return convertView;
    }

    /**
     * ButterKnife.bind assigns its four fields through the matching ViewBinding class, which
     * writes them directly, so they stay package-private.
     */
    static class ViewHolder {
        @BindView(R.id.iv_integral_pic)
        View ivIntegralPic;
        @BindView(R.id.tv_attend_score_item_times)
        TextView tvAttendScoreItemTimes;
        @BindView(R.id.tv_attend_score_item_month)
        TextView tvAttendScoreItemMonth;
        @BindView(R.id.tv_attend_score_item_total)
        TextView tvAttendScoreItemTotal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
