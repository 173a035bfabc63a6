/*
 * Lists collected tutorials as rows of title and collection date, read from a list the caller
 * owns. getCount treats a null list as empty. getView fills the title and a date cut to its first
 * ten characters, and hides the divider under the last row.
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
import com.qualarex.brucezh.nmc.utils.DateTimeUtil;

import java.util.List;

/**
 * 资料收藏列表适配器
 */
public class CollectItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference itself, so changes the caller makes appear once
     * notifyDataSetChanged runs.
     */
    private List<CollectRes2.CollectBean> collectInfoList;
    private int newsType;

    public CollectItemAdapter(Context context, List<CollectRes2.CollectBean> list) {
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
        // A row is inflated only when no recycled view is given. Its views are looked up by id on
        // every call, since no holder is kept.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_collect, parent, false);
        }

        CollectRes2.CollectBean collectItemBean = collectInfoList.get(position);
        TextView tvCollectInfoTitle = (TextView) convertView.findViewById(R.id.tv_collect_item_title);
        TextView tvCollectInfoTime = (TextView) convertView.findViewById(R.id.tv_collect_item_time);
        View divideLine = convertView.findViewById(R.id.divide_collect_item);

        if (collectItemBean != null && collectItemBean.getTutorial() != null) {
            if (!TextUtils.isEmpty(collectItemBean.getTutorial().getTitle())) {
                tvCollectInfoTitle.setText(collectItemBean.getTutorial().getTitle());
            }
            if (!TextUtils.isEmpty(collectItemBean.getCreatedDate())) {
                // Assumes DateTimeUtil returns at least ten characters. substring keeps only the
                // leading ten and throws on anything shorter.
                String finalTime = DateTimeUtil.getDateTime(collectItemBean.getCreatedDate()).substring(0, 10);
                tvCollectInfoTime.setText(finalTime);
            }

        }

        if (collectInfoList.size() == 0) {//list为空时
            divideLine.setVisibility(View.GONE);
        } else if (position == (collectInfoList.size() - 1)) {//最后一条数据时
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
