/*
 * Fills a ListView of news items with the convertView and holder pattern. getView inflates
 * item_news only when no recycled view is offered and caches the three views in its tag. It then
 * sets the title and formatted time and, when the item has photos, a fresh InfoDetailAdapter2 on
 * the nested grid. The list is held by reference, and a null list gives zero rows.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.NewsRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.widgets.view.GridViewForScrollView;

import java.util.List;

/**
 * News rows: title, the item's photos (at most five, through InfoDetailAdapter2) and the time.
 */
public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsRes.NewsBean> newsList;

    public NewsAdapter(Context context, List<NewsRes.NewsBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        newsList = list;
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view gets its holder stored as the tag. A recycled view was created here too, so
        // the cast back to ViewHolder holds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            viewHolder.gvPhotos = (GridViewForScrollView) convertView.findViewById(R.id.gv_news_photos);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsRes.NewsBean newsBean = newsList.get(position);
        viewHolder.tvTitle.setText(newsBean.getTitle());
        viewHolder.tvTime.setText(DateUtil.getFormatTime(newsBean.getCreatedDate()));
        // Each bind builds a new grid adapter. With no photos the grid is hidden, so a recycled
        // row does not show the previous item's pictures.
        if (Check.checkListNotNull(newsBean.getNewsPhotoes())) {
            viewHolder.gvPhotos.setVisibility(View.VISIBLE);
            viewHolder.gvPhotos.setAdapter(new InfoDetailAdapter2(mContext, newsBean.getNewsPhotoes()));
        } else {
            viewHolder.gvPhotos.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated view.
     */
    private static class ViewHolder {
        private TextView tvTitle;
        private GridViewForScrollView gvPhotos;
        private TextView tvTime;
    }
}
