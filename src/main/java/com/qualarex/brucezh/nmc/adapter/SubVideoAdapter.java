/*
 * Binds SubjectBean entries to RecyclerView rows. onCreateViewHolder inflates subject_video_item
 * with the stored context and builds a holder that wires the row click. onBindViewHolder writes
 * the title, a prefixed plain-text summary, the formatted date and the click count.
 * SubKnowledgeAdapter reuses the whole class by adapting its own listener to OnVideoClickListener.
 * The list is held by reference, and null gives no rows.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.SubjectRes2;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

/**
 * Video rows (title, a plain-text summary of the HTML description, date, clicks) in the
 * subject_video_item layout.
 */
public class SubVideoAdapter extends RecyclerView.Adapter<SubVideoAdapter.VideoViewHolder> {
    /**
     * Used to inflate rows in place of the parent's context.
     */
    private Context mContext;
    private List<SubjectRes2.SubjectBean> mVideoList;
    /**
     * May be null; the holder checks it before calling.
     */
    private OnVideoClickListener mListener;

    public interface OnVideoClickListener {
        void onVideoClick(View view, int position);
    }

    public SubVideoAdapter(Context context, List<SubjectRes2.SubjectBean> videoList, OnVideoClickListener listener) {
        mContext = context;
        mVideoList = videoList;
        mListener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.subject_video_item, parent, false);
        return new VideoViewHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        SubjectRes2.SubjectBean bean = mVideoList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // Null content becomes an empty string so Html.fromHtml always gets text.
        String content = bean.getContent() == null ? "" : bean.getContent();
        // Tags become plain text, U+FFFC is removed, whitespace is trimmed and a prefix is added.
        // For example, <p>Intro</p> gives 简介：Intro.
        holder.tvContent.setText("简介：" + Html.fromHtml(content).toString().replace("\uFFFC", "").trim());
        holder.tvTime.setText(DateUtil.getFormatTime(bean.getCreatedDate()));
        // The count is appended as it is after the label, so 12 shows as 点击率 12.
        holder.tvCount.setText("点击率 " + bean.getCount());
    }

    @Override
    public int getItemCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    /**
     * The views are found once per holder, and the row click is wired here rather than on each
     * bind.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvCount;

        public VideoViewHolder(View itemView, final OnVideoClickListener listener) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_video_item_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_video_item_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_video_item_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_video_item_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it matches the row's current
                        // place in the list.
                        listener.onVideoClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
