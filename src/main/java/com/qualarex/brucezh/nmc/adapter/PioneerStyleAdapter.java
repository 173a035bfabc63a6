/*
 * Feeds pioneer entries to a list using the recycled-view pattern. getView inflates
 * adapter_item_horizontal_listview only when there is no convertView and caches the picture and
 * name views in a tag holder. It then starts an asynchronous load of the pioneer's image through
 * the shared ImageLoader and sets the name. The list is kept by reference, and a null list yields
 * no rows.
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
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.PioneerRes;

import java.util.List;

/**
 * 先锋风采: the pioneers' photos and names in a horizontal list.
 */
public class PioneerStyleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PioneerRes.PioneerBean> pioneerList;

    public PioneerStyleAdapter(Context context, List<PioneerRes.PioneerBean> list) {
        inflater = LayoutInflater.from(context);
        pioneerList = list;
    }

    @Override
    public int getCount() {
        return pioneerList == null ? 0 : pioneerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly; it is called only for positions below getCount.
        return pioneerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_horizontal_listview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.im_adapter_hlv_item_pic);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_adapter_hlv_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PioneerRes.PioneerBean pioneerBean = pioneerList.get(position);
        // Uses NmcApp's shared options, so a missing URL or a failed load shows the loading
        // placeholder instead of a blank view.
        ImageLoader.getInstance().displayImage(pioneerBean.getImageUrl(), viewHolder.ivImage, NmcApp.getOptions());
        viewHolder.tvName.setText(pioneerBean.getName());
        return convertView;
    }

    /**
     * Holds the two views found once per inflated row, so rebinding a recycled row needs no
     * lookups.
     */
    private static class ViewHolder {
        private ImageView ivImage;
        private TextView tvName;
    }
}
