/*
 * Shows activities as rows of picture, name and start time, with the number of rows capped by a
 * mode passed in at construction. getCount applies the cap. getView reads the activity at the
 * position and flags whether it has an image URL. It then loads the picture through the shared
 * ImageLoader with the app's display options, or shows a loading placeholder.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.AllActiveResponse;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

public class ExcellentAdapter2 extends BaseAdapter {

    private List<AllActiveResponse.ActiveBean> activeResponseList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Row-limit mode: 0 caps the list at two rows, 1 shows every item, and any other value caps it
     * at five.
     */
    private int from;

    public ExcellentAdapter2(Context context, int from, List<AllActiveResponse.ActiveBean> excellentResponses) {
        this.activeResponseList = excellentResponses;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.from = from;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with seven activities, mode 0 returns 2, mode 1 returns 7 and mode 2 returns 5.
        // With one activity, modes 0 and 2 both return 1. A null list yields 0 in every mode.
        int num = 0;
        if (from == 0) {//最多2条
            if (activeResponseList != null) {
                num = activeResponseList.size() >= 2 ? 2 : activeResponseList.size();
            }
        } else if (from == 1) {//全部展示
            if (activeResponseList != null) {
                num = activeResponseList.size();
            }
        } else {//最多5条
            if (activeResponseList != null) {
                num = activeResponseList.size() >= 5 ? 5 : activeResponseList.size();
            }
        }

        return num;
    }

    @Override
    public Object getItem(int position) {
        // Positions come from getCount, which never exceeds the list size, so the rows shown under
        // a cap are the first ones in list order.
        return activeResponseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        AllActiveResponse.ActiveBean activeResponse = activeResponseList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Views are looked up once per inflated row and kept in the holder, which is stored as
            // the view's tag.
            convertView = inflater.inflate(R.layout.adapter_item_info, parent, false);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_info_item_image);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_info_item_briefly);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_info_item_time);
            viewHolder.tvZan = (TextView) convertView.findViewById(R.id.tv_info_item_zan);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, recycled or not. A null URL marks the bean as having no picture. An
        // empty URL still counts as present, but the TextUtils check below skips loading it.
        if (activeResponse.getImageUrl() != null) {//如果图片存在
            activeResponse.setISHasPic(true);
        } else {//如果不存在
            activeResponse.setISHasPic(false);
        }

        // Hidden on every bind, so a recycled row never shows it.
        viewHolder.tvZan.setVisibility(View.GONE);

        if (activeResponse != null) {
            String imgUrl = activeResponse.getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                if (activeResponse.ISHasPic()) {
                    // The shared display options from NmcApp govern how the picture is shown.
                    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.ivImage, NmcApp.getOptions());
                }
            } else {
                // A reused row stops the previous item's load and shows the placeholder again.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivImage);
                viewHolder.ivImage.setImageResource(R.mipmap.img_loading);
            }
            viewHolder.tvTitle.setText(activeResponse.getActivityName());
            // getFormatTime2 turns the raw start time into the shown text; the format is decided
            // there.
            viewHolder.tvTime.setText(DateUtil.getFormatTime2(activeResponse.getStartTime()));
            // Joins the like count and the comment count into one line, each followed by its
            // label.
            viewHolder.tvZan.setText(activeResponse.getLike() + "赞·" + activeResponse.getComment() + "评论");
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvTime;
        TextView tvZan;
    }
}
