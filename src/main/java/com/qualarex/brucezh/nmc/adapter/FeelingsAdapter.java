/*
 * Lists written reflections as rows of author, creation time, title and content, taken from a list
 * passed to the constructor. getView inflates a row only when none is recycled and keeps its four
 * text views in a holder tag. It sets each field only when the bean has a non-empty value for it.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.FeelingsCommentBean;

import java.util.ArrayList;
import java.util.List;

public class FeelingsAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument, which the adapter holds
     * without copying.
     */
    List<FeelingsCommentBean> listData = new ArrayList<>();
    public FeelingsAdapter(List<FeelingsCommentBean> list){
        listData = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public FeelingsCommentBean getItem(int position) {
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
            convertView = View.inflate(parent.getContext(), R.layout.item_feelings, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        FeelingsCommentBean item = getItem(position);

        if (item.getMember() != null) {
            if (!TextUtils.isEmpty(item.getMember().getName())) {
                // The name is shown behind a fixed label.
                viewHolder.tvName.setText("编写人：" + item.getMember().getName());
            }
        }

        if (!TextUtils.isEmpty(item.getCreatedDate())) {

            // The dot is escaped because split takes a regular expression, and an unescaped dot
            // would match every character. A value shaped like dateThh:mm:ss.fraction becomes
            // "date hh:mm:ss". Without a dot, the whole string is kept with only the T replaced.
            String[] time = item.getCreatedDate().replace("T", " ").split("\\.");
            viewHolder.tvTime.setText(time[0]);
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.tvTitle.setText(item.getTitle());
        }

        if (!TextUtils.isEmpty(item.getContent())) {
            viewHolder.tvContent.setText(item.getContent());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvTime, tvTitle, tvContent;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_feelings_name);
            tvTime = (TextView) view.findViewById(R.id.tv_feelings_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_feelings_title);
            tvContent = (TextView) view.findViewById(R.id.tv_feelings_content);

        }
    }
}
