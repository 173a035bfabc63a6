/*
 * Supplies image-and-title cells for a horizontally scrolling list of SelectBean items, giving
 * each cell a minimum width so that about four fit across the screen. getView reuses cells through
 * a ViewHolder kept in the view tag and loads images through the shared ImageLoader singleton.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.SelectBean;
import com.qualarex.brucezh.nmc.utils.Check;

import java.util.List;

public class HLvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<SelectBean> mMenuList;

    /**
     * Minimum cell width in pixels: the screen width less 16dp, split in four and truncated. On a
     * 1080-pixel screen at density 3 that is (1080 − 8·3·2) / 4 = 1032 / 4 = 258.
     */
    int mMinWidth;
    public HLvAdapter(Context context, List<SelectBean> beanList) {
        this.mContext = context;
        this.mMenuList = beanList;
        this.inflater = LayoutInflater.from(mContext);

        // Display metrics are read only here, so the width does not follow later changes such as
        // rotation unless the adapter is rebuilt.
        mMinWidth = (int) ((mContext.getResources().getDisplayMetrics().widthPixels
                - 8 * mContext.getResources().getDisplayMetrics().density * 2) / 4);
    }

    @Override
    public int getCount() {
        return mMenuList == null ? 0 : mMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_horizontal_listview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.im_adapter_hlv_item_pic);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_adapter_hlv_item_name);
            convertView.setTag(viewHolder);
        } else {
            // A reused cell carries the ViewHolder that was stored in its tag when it was
            // inflated.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        SelectBean bean = mMenuList.get(position);
        // No image load is issued when the URL fails the Check; a reused cell then stops the
        // previous item's load and shows the placeholder again.
        if (Check.checkStringNotNull(bean.getImageUrl())) {
            ImageLoader.getInstance().displayImage(bean.getImageUrl(), viewHolder.ivImg);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivImg);
            viewHolder.ivImg.setImageResource(R.mipmap.img_loading);
        }
        viewHolder.tvTitle.setText(mMenuList.get(position).getText());

        // The width floor is set on every returned cell, whether new or reused.
        convertView.setMinimumWidth(mMinWidth);
        return convertView;
    }

    private class ViewHolder{
        private ImageView ivImg;
        private TextView tvTitle;

    }
}
