/*
 * Serves work entries to an AdapterView in one of two modes chosen at construction: a preview of
 * up to two rows or the whole list. Rows use the same item layout as the other work adapters.
 * Their views are bound through ButterKnife into a ViewHolder kept as the view's tag. Each text
 * field is written only when its value is present.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.WorkRes;

import java.util.List;

public class WorkStateAdapter extends BaseAdapter{
    List<WorkRes> data;
    /**
     * 0 selects the two-row preview, 1 the full list, and any other value yields no rows.
     */
    private int type;

    public WorkStateAdapter(List<WorkRes> data, int type) {
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (type == 0) {
            // With type 0, 1 entry gives 1 row and 5 entries give 2.
            return data.size() <= 2 ? data.size() : 2;
        } else if (type == 1) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public WorkRes getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup container) {
        final ViewHolder holder;

        String imageUrl = data.get(pos).getImageUrl();
        if (convertView == null) {
            // Inflated with no parent, so the layout root's XML layout params are not applied at
            // this point.
            convertView = View.inflate(container.getContext(), R.layout.adapter_item_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Here hasImage requires a non-empty URL, not merely a non-null one.
        if (!TextUtils.isEmpty(imageUrl)) {
            data.get(pos).setHasImage(true);
        } else {
            data.get(pos).setHasImage(false);
        }

        WorkRes info = getItem(pos);
        if (info != null) {
            if (info.isHasImage()) {
                // Loaded with ImageLoader's default display options, since none are passed.
                ImageLoader.getInstance().displayImage(info.getImageUrl(), holder.ivInfoItemImage);
            } else {
                holder.ivInfoItemImage.setImageResource(R.mipmap.img_loading);
            }

            if (!TextUtils.isEmpty(info.getTitle())) {
                holder.tvInfoItemBriefly.setText(info.getTitle());
            }

            if (!TextUtils.isEmpty(info.getCreatedDate())) {
                // Keeps the text before the first T, so for a value of the form dateTtime only the
                // date part shows; a value with no T is shown whole.
                String[] createDate = info.getCreatedDate().split("T");
                holder.tvInfoItemTime.setText(createDate[0]);
            }

            // The counts are written only when both are zero or more, so 4 and 0 give "4赞·0评论".
            if (info.getLike() >= 0 && info.getComment() >= 0) {
                holder.tvInfoItemZan.setText(info.getLike() + "赞" + "·" + info.getComment() + "评论");
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.divide_item_info)
        View divideItemInfo;
        @BindView(R.id.iv_info_item_image)
        ImageView ivInfoItemImage;
        @BindView(R.id.tv_info_item_briefly)
        TextView tvInfoItemBriefly;
        @BindView(R.id.tv_info_item_time)
        TextView tvInfoItemTime;
        @BindView(R.id.tv_info_item_zan)
        TextView tvInfoItemZan;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
