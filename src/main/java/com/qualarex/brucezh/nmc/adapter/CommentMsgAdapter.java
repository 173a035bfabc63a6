/*
 * Renders a comment feed in which each row shows the author's avatar, name and organization, the
 * comment time, its text, and an optional photo that opens full size when tapped. The list comes
 * from the constructor and can be swapped with notifyDataChange, which refreshes the view. getView
 * reads the comment and its member and records on the comment whether the member has an avatar
 * URL. It then uses that flag to choose between loading the URL and showing a fixed avatar image.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Intent;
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
import com.qualarex.brucezh.nmc.activity.BigPictureActivity;
import com.qualarex.brucezh.nmc.server.response.CommentContentResponse;
import com.qualarex.brucezh.nmc.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor and by notifyDataChange; the adapter holds the given list
     * itself, not a copy.
     */
    List<CommentContentResponse> msgList = new ArrayList<>();

    public CommentMsgAdapter(List<CommentContentResponse> msgList) {
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public CommentContentResponse getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Points the adapter at a new list object and redraws, so every row reads from the new list.
     */
    public void notifyDataChange(List<CommentContentResponse> msgList) {
        this.msgList = msgList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final CommentContentResponse comment = getItem(position);
        CommentContentResponse.MemberBean member = comment.getMember();

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent. The ButterKnife holder binds all the views once per
            // inflated row.
            convertView = View.inflate(parent.getContext(), R.layout.comment_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no member, the comment's icon flag keeps whatever value it already had.
        if (member != null) {
            if (!TextUtils.isEmpty(member.getImageUrl()))
                comment.setIcon(true);
            else
                comment.setIcon(false);
        }

        if (member != null) {
            if (!TextUtils.isEmpty(member.getName())) {
                viewHolder.tvUserName.setText(member.getName());
            }

            CommentContentResponse.MemberBean.OrganizationBean organization = member.getOrganization();
            if (organization != null && !TextUtils.isEmpty(organization.getName())) {
                viewHolder.tvCommunity.setText(organization.getName());
            }
        }

        if (comment.isIcon()) {//如果头像存在
            if (!TextUtils.isEmpty(member.getImageUrl()))
                ImageLoader.getInstance().displayImage(member.getImageUrl(), viewHolder.civIcon);
            else
                viewHolder.civIcon.setImageResource(R.mipmap.party_identify);
        } else {
            //用固定头像代替
            viewHolder.civIcon.setImageResource(R.mipmap.party_identify);
        }

        if (!TextUtils.isEmpty(comment.getCreatedDate())) {
            // Splits an ISO-style value of the form dateThh:mm:ss into its date and clock parts,
            // then keeps only hours and minutes, so seconds are dropped. Input without a T or
            // without a colon throws an index error.
            String[] timeSplit = comment.getCreatedDate().split("T");
            String[] hoursSplit = timeSplit[1].split(":");
            String createdDate = timeSplit[0] + " " + hoursSplit[0] + ":" + hoursSplit[1];
            viewHolder.tvTime.setText(createdDate);
        }
        // The text and photo views are hidden when empty so the row collapses. They are shown
        // again when filled, because a recycled row may have hidden them.
        if (!TextUtils.isEmpty(comment.getContent())) {
            viewHolder.tvMsg.setVisibility(View.VISIBLE);
            viewHolder.tvMsg.setText(comment.getContent());
        } else {
            viewHolder.tvMsg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(comment.getImageUrl())) {
            viewHolder.ivPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(comment.getImageUrl(), viewHolder.ivPhoto);
        } else {
            viewHolder.ivPhoto.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the old one. A recycled row therefore
        // opens the image of the comment it now shows, captured through the final comment.
        viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看大图
                parent.getContext().startActivity(new Intent(parent.getContext(), BigPictureActivity.class).putExtra("ImageUrl", comment.getImageUrl()));

            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.civ_comment_icon)
        CircleImageView civIcon;
        @BindView(R.id.tv_username)
        TextView tvUserName;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_comment_item_time)
        TextView tvTime;
        @BindView(R.id.tv_comment_item_community)
        TextView tvCommunity;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
