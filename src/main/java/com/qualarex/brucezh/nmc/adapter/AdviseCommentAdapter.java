/*
 * Lists the comments on a suggestion in a RecyclerView; each row shows the member's name, the text
 * and at most one photo. The image click listener passed to the constructor is handed to every
 * holder when it is created. Each holder reports a click with its current layout position, so the
 * caller can find the comment in its own copy of the data list.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.GetAdviseCommentRes;
import com.qualarex.brucezh.nmc.utils.Check;

import java.util.List;

public class AdviseCommentAdapter extends RecyclerView.Adapter<AdviseCommentAdapter.AdviseViewHolder> {
    /**
     * Holds the row's three views, looked up once when the holder is created, plus the listener
     * that the photo click calls.
     */
    static class AdviseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvMsg;
        private ImageView imageView;
        private OnImageClickListener mOnImageClickListener;

        public AdviseViewHolder(View itemView, OnImageClickListener onImageClickListener) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_username);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            mOnImageClickListener = onImageClickListener;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        // getLayoutPosition is read at click time, so the position is where the
                        // row is shown now, not where it was first bound.
                        mOnImageClickListener.onImageClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnImageClickListener {
        void onImageClick(View v, int position);
    }

    public interface AdviseItemClickListener {
        void onItemClick(View v, int position);
    }

    private List<GetAdviseCommentRes> mDataList;
    private AdviseItemClickListener mItemClickListener;
    private OnImageClickListener mOnImageClickListener;

    public AdviseCommentAdapter(List<GetAdviseCommentRes> data, OnImageClickListener onImageClickListener) {
        mDataList = data;
        mOnImageClickListener = onImageClickListener;
    }

    @Override
    public AdviseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        // All holders share the same listener instance.
        return new AdviseViewHolder(itemView,mOnImageClickListener);
    }

    @Override
    public void onBindViewHolder(AdviseViewHolder holder, final int position) {
        GetAdviseCommentRes res = mDataList.get(position);
        // getMember must not return null; the name is followed by a full-width colon.
        holder.tvName.setText(res.getMember().getName() + "：");
        // Only the first image URL of a comment is shown. A reused holder is cleared for a comment
        // without an image or text.
        if (Check.checkListNotNull(res.getImageUrl())) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(res.getImageUrl().get(0), holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        if (Check.checkStringNotNull(res.getContent())) {
            holder.tvMsg.setText(res.getContent());
        } else {
            holder.tvMsg.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }
}
