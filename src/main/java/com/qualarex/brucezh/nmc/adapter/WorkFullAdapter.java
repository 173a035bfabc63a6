/*
 * Backs an AdapterView with every work entry in the list, with no row cap, using the same row
 * layout and binding as WorkAdapter. Each row gets an image through the shared ImageLoader with
 * NmcApp options, or a placeholder, followed by the title, formatted creation time and like and
 * comment counts. Rows are inflated once, and their child views are cached in a ViewHolder kept in
 * the view's tag.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

public class WorkFullAdapter extends BaseAdapter {
    /**
     * Held by reference; a null list makes getCount return 0.
     */
    private List<WorkRes> workList;
    private LayoutInflater inflater;

    public WorkFullAdapter(Context context, List<WorkRes> works) {
        workList = works;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (workList == null) {
            return 0;
        } else {
            // Every entry becomes a row, so 8 entries give 8 rows.
            return workList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return workList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final WorkRes workRes = workList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_info, parent, false);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_info_item_image);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_info_item_briefly);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_info_item_time);
            viewHolder.tvZan = (TextView) convertView.findViewById(R.id.tv_info_item_zan);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries its holder in the tag, so the view lookups are not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // hasImage is recomputed on each bind from whether the URL is non-null, and it is stored
        // on the entry itself.
        if (workRes.getImageUrl() != null) {
            workRes.setHasImage(true);
        } else {
            workRes.setHasImage(false);
        }

        if (workRes != null) {
            String imageUrl = workRes.getImageUrl();
            // An empty URL still flags hasImage here, but the isEmpty check keeps it from being
            // loaded: a reused row then stops the previous item's load and shows the placeholder.
            if (!TextUtils.isEmpty(imageUrl) && workRes.isHasImage()) {
                ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivImage,
                        NmcApp.getOptions());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivImage);
                viewHolder.ivImage.setImageResource(R.mipmap.img_loading);
            }
            viewHolder.tvTitle.setText(workRes.getTitle());
            viewHolder.tvTime.setText(DateUtil.getFormatTime2(workRes.getCreatedDate()));
            // Joins likes then comments, so 0 and 5 give "0赞·5评论".
            viewHolder.tvZan.setText(workRes.getLike() + "赞·" + workRes.getComment() + "评论");
            // Writes each bound like count to the debug log under the tag ss.
            Log.d("ss", "like=" + workRes.getLike());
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
