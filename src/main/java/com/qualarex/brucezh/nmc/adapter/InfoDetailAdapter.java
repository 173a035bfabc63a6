/*
 * Shows up to five photos from a news item's photo list as image cells. Each photo loads through
 * the shared ImageLoader with the application's display options.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.NewsResponse;

import java.util.List;

public class InfoDetailAdapter extends BaseAdapter {
    private Context context;
    private List<NewsResponse.DataBean.PhotosBean> imageList;
    private LayoutInflater inflater;

    public InfoDetailAdapter(Context context, List<NewsResponse.DataBean.PhotosBean> imageList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // Caps the row count at five: 7 photos give 5 cells, 3 give 3, and a null list gives 0.
        // getView is therefore never asked for a position past the fifth.
        return imageList == null ? 0 : imageList.size() < 5 ? imageList.size() : 5;
    }

    @Override
    public Object getItem(int i) {
        return imageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_item_info_detail, viewGroup, false);
        }
        // With no ViewHolder, the image view is looked up again on every call, new or reused.
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_info_detail_item);

        NewsResponse.DataBean.PhotosBean photosBean = imageList.get(i);
        if (photosBean != null) {
            ImageLoader.getInstance().displayImage(photosBean.getImageUrl(), ivImage, NmcApp.getOptions());
        } else {
            // A null photo entry still goes through the loader, with the fixed path "./" and the
            // same options, so what the cell shows is left to the loader and those options.
            ImageLoader.getInstance().displayImage("./", ivImage, NmcApp.getOptions());
        }

        return view;
    }
}
