/*
 * Shows collected tutorials as video rows with title, introduction, collection time and a view
 * count, read from the caller's list. getCount treats a null list as empty. getView inflates a row
 * only when none is recycled, then fills four text views that it looks up by id on each call.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.CollectRes2;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

/**
 * 资料收藏列表适配器
 */
public class CollectVideoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CollectRes2.CollectBean> collectInfoList;
    private int newsType;

    public CollectVideoAdapter(Context context, List<CollectRes2.CollectBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        collectInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collectInfoList == null ? 0 : collectInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_video_item, parent, false);
        }

        CollectRes2.CollectBean collectItemBean = collectInfoList.get(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_video_item_title);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_video_item_content);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_video_item_time);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_video_item_count);

        // A row with no bean or no tutorial is returned without any of its text being set.
        if (collectItemBean != null && collectItemBean.getTutorial() != null) {
            if (!TextUtils.isEmpty(collectItemBean.getTutorial().getTitle())) {
                tvTitle.setText(collectItemBean.getTutorial().getTitle());
            } else {
                // Empty fields are cleared rather than skipped, so a recycled row never shows text
                // left from the item it displayed before.
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(collectItemBean.getTutorial().getContent())) {
                // The introduction is shown behind a fixed label, and the count below is prefixed
                // the same way.
                tvContent.setText("简介：" + collectItemBean.getTutorial().getContent());
            } else {
                tvContent.setText("");
            }
            if (!TextUtils.isEmpty(collectItemBean.getCreatedDate())) {
                // The raw created-date string is passed as is, and DateUtil.getFormatTime decides
                // the displayed format.
                String formatTime = DateUtil.getFormatTime(collectItemBean.getCreatedDate());
                tvTime.setText(formatTime);
            } else {
                tvTime.setText("");
            }

            // Set with no emptiness check, since concatenating with the label always yields text.
            tvCount.setText("点击率 " + collectItemBean.getTutorial().getCount());

        }

        return convertView;
    }
}
