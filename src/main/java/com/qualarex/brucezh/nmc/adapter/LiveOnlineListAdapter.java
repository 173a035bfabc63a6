package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.qualarex.brucezh.nmc.utils.Check;

import java.util.List;

/**
 * Grid cells of the live streams: the cover (first image) and the title.
 */
public class LiveOnlineListAdapter extends BaseAdapter<GetLiveRes> {

    public LiveOnlineListAdapter(Context context, List<GetLiveRes> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, GetLiveRes item, int position) {
        TextView tvTitle = holder.getView(R.id.tv_live_online_title);
        ImageView ivCover = holder.getView(R.id.iv_live_online_cover);
        tvTitle.setText(item.getTitle());
        // An item without images still goes through the display options, which show the
        // placeholder.
        String imageUrl = Check.checkListNotNull(item.getImageUrl()) ? item.getImageUrl().get(0) : "";
        ImageLoader.getInstance().displayImage(imageUrl, ivCover, NmcApp.getOptions());
    }
}
