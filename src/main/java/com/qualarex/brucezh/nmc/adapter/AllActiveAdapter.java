/*
 * Builds the rows of an activity list: name, trimmed location, a picture or a placeholder, a "new"
 * mark for recently created activities, the start time, and a status text. The status is the
 * points on offer, finished, or in progress. It comes from turning the formatted times into
 * twelve-digit numbers with replace and comparing them with the current time. A new row keeps its
 * holder in its tag for later reuse, and each bean's has-picture flag is written back on every
 * call.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.AllActiveResponse;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllActiveAdapter extends android.widget.BaseAdapter {
    /**
     * Views of one row, looked up once when the row is inflated.
     */
    private static class ViewHolder {
        private TextView tvActiveIntegral1;
        private ImageView ivActiveImage1;
        private TextView tvActiveTime;
        private TextView tvActiveName1;
        private TextView tvActiveAddr1;
        View divideLine;
        TextView tvActiveNewFlag;

    }

    private LayoutInflater inflater;
    private List<AllActiveResponse.ActiveBean> listData;

    public AllActiveAdapter(Context context, List<AllActiveResponse.ActiveBean> listData1) {
        inflater = LayoutInflater.from(context);
        listData = listData1;
        // This runs inside the constructor, before any list view has registered with the adapter.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list without this check.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public AllActiveResponse.ActiveBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AllActiveResponse.ActiveBean allActive = listData.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_active1, parent, false);

            viewHolder.tvActiveIntegral1 = (TextView) convertView.findViewById(R.id.tv_active_integral);
            //活动头部图片
            viewHolder.ivActiveImage1 = (ImageView) convertView.findViewById(R.id.iv_active_image1);
            //活动时间
            viewHolder.tvActiveTime = (TextView) convertView.findViewById(R.id.tv_active_time);
            //活动名称
            viewHolder.tvActiveName1 = (TextView) convertView.findViewById(R.id.tv_active_name1);
            //新
            viewHolder.tvActiveNewFlag = (TextView) convertView.findViewById(R.id.tv_active_new_flag);
            //活动地址
            viewHolder.tvActiveAddr1 = (TextView) convertView.findViewById(R.id.tv_active_addr1);
            //活动分隔线
            viewHolder.divideLine = convertView.findViewById(R.id.divide_active_item);

            //设置是否有图片的标志
            boolean noImageUrl = TextUtils.isEmpty(allActive.getImageUrl());
            // A null or empty image URL marks the bean as having no picture; the else branch
            // repeats this for recycled rows, so the flag is refreshed on every call.
            if (noImageUrl) {
                allActive.setISHasPic(false);
            } else {
                allActive.setISHasPic(true);
            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

            if (TextUtils.isEmpty(allActive.getImageUrl())) {
                allActive.setISHasPic(false);
            } else {
                allActive.setISHasPic(true);
            }
        }

        if (allActive != null) {
            //活动名称
            String activityName = allActive.getActivityName();
            viewHolder.tvActiveName1.setText(activityName);
            //活动地址
            if (!TextUtils.isEmpty(allActive.getActivityLocation())) {
                String addreess = allActive.getActivityLocation().trim();
                viewHolder.tvActiveAddr1.setText(addreess);
            } else {
                viewHolder.tvActiveAddr1.setText("");
            }
            //活动标签图片
            if (allActive.ISHasPic()) {
                // Loads with the app-wide display options from NmcApp.
                ImageLoader.getInstance().displayImage(allActive.getImageUrl(), viewHolder.ivActiveImage1, NmcApp.getOptions());
            } else {
                // The placeholder also replaces any picture left over from a recycled row.
                viewHolder.ivActiveImage1.setImageResource(R.mipmap.img_loading);
            }
            //活动发布时间不足一周显示新，超过一周不显示，格式：YYYY-MM-DD HH:mm
            String createdDate = DateUtil.getFormatTime(allActive.getCreatedDate());
            // The current time is formatted and then parsed back with the same minute pattern, so
            // seconds are dropped before the difference is taken.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String currTime = dateFormat.format(new Date());
            if (!TextUtils.isEmpty(createdDate)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                try {
                    Date create = df.parse(createdDate);
                    long diff = df.parse(currTime).getTime() - create.getTime();
                    // This counts whole days, rounded down: 6 days and 23 hours gives 6 and keeps
                    // the mark, while exactly 7 days gives 7 and hides it.
                    long days = diff / (1000 * 60 * 60 * 24);
                    long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                    if (days < 7) {
                        viewHolder.tvActiveNewFlag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvActiveNewFlag.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            //根据活动开始时间于当前时间对比得到活动是否进行中或者结束或者即将开始
            String startT = allActive.getStartTime();
            String endT = allActive.getEndTime();
            // With no start time, the time text and the status text are cleared.
            if (!(TextUtils.isEmpty(startT)) && (!TextUtils.isEmpty(endT))) {
                //将Date类型转化为字符类型（2018-05-28 15:30）：获得比较的开始时间
                String startTime = DateUtil.getFormatTime(startT);
                viewHolder.tvActiveTime.setText(startTime);

                //将Date类型转化为字符类型（2018-05-28 15:30）：获得比较的结束时间
                String endTime = DateUtil.getFormatTime(endT);

                //获得系统当前时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String currentTime = sDateFormat.format(new java.util.Date());
                //判断当前日期是否在开始时间与结束时间之间
                long start = Long.parseLong(replace(startTime));
                long current = Long.parseLong(replace(currentTime));
                long end = Long.parseLong(replace(endTime));
                // A current minute equal to the start or the end falls into the last branch and
                // shows in progress.
                if (current < start) {//还没开始
                    viewHolder.tvActiveIntegral1.setText("可获得" + allActive.getPoint() + "分");
                } else if (current > end) {//已经结束
                    viewHolder.tvActiveIntegral1.setText("已结束");
                } else {//正在进行中
                    viewHolder.tvActiveIntegral1.setText("进行中");
                }
            } else if (!(TextUtils.isEmpty(startT)) && TextUtils.isEmpty(endT)) {
                //获得系统当前时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String currentTime = sDateFormat.format(new java.util.Date());
                long current = Long.parseLong(replace(currentTime));

                //将Date类型转化为字符类型（2018-05-28 15:30）：获得比较的开始时间
                String startTime = DateUtil.getFormatTime(startT);
                viewHolder.tvActiveTime.setText(startTime);
                long start = Long.parseLong(replace(startTime));
                //判断当前时间是否已过开始时间
                if (current > start) {
                    viewHolder.tvActiveIntegral1.setText("进行中");
                } else {
                    viewHolder.tvActiveIntegral1.setText("可获得" + allActive.getPoint() + "分");
                }
            } else {
                viewHolder.tvActiveTime.setText("");
                viewHolder.tvActiveIntegral1.setText("");
            }
        }
        return convertView;
    }

    /**
     * 去除字符串中的"-"、空格和":"
     *
     * @param letter
     * @return
     */
    private String replace(String letter) {
        return letter.replace("-", "")
                .replace(" ", "")
                .replace(":", "");
    }
}
