/*
 * Shows announcements as rows of title, content, a date part and a time part, with a divider under
 * every row except the last. Each call finds the row's views again, splits the entity's time at
 * spaces, and writes the first two parts to the date and hour texts.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.InfoNotifyEntity;

import java.util.List;

/**
 * @function:设置公告详情的适配器
 */

public class AnnounceItemAdapter extends android.widget.BaseAdapter {
    private List<InfoNotifyEntity> announceItemList;
    private Context context;
    private LayoutInflater inflater;

    public AnnounceItemAdapter(Context context, List<InfoNotifyEntity> announceItemList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.announceItemList = announceItemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return announceItemList == null ? 0 : announceItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return announceItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root, LayoutInflater does not build layout parameters from the root
            // attributes of the row layout.
            convertView = inflater.inflate(R.layout.adapter_item_announce, null);
        }
        InfoNotifyEntity itemBean = announceItemList.get(position);
        TextView tvAnnounceTitle = (TextView) convertView.findViewById(R.id.tv_announce_title);
        TextView tvAnnounceContent = (TextView) convertView.findViewById(R.id.tv_announce_content);
        TextView tvAnnounceDate = (TextView) convertView.findViewById(R.id.tv_announce_date);
        TextView tvAnnounceHour = (TextView) convertView.findViewById(R.id.tv_announce_hour);
        View divideLine = (View) convertView.findViewById(R.id.divide_announce_item);

        if (itemBean != null) {
            tvAnnounceTitle.setText(itemBean.getTitle());
            tvAnnounceContent.setText(itemBean.getContent());

            // getTime must not return null. A value "D T" puts D in the date text and T in the
            // hour text; with no space, both texts keep what the row showed before.
            String[] timeArr = itemBean.getTime().split(" ");
            if (timeArr.length > 1) {
                tvAnnounceDate.setText(timeArr[0]);
                tvAnnounceHour.setText(timeArr[1]);
            }
            //设置分割线，当最后一个item不显示分割线
            if (position == getCount() - 1) {
                divideLine.setVisibility(View.GONE);
            } else {
                divideLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
