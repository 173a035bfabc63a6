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
 * Article ("knowledge") rows (title, a plain-text summary of the HTML body, date, clicks) in the
 * subject_video_item layout.
 */
public class SubKnowledgeAdapter extends RecyclerView.Adapter<SubKnowledgeAdapter.KnowledgeViewHolder> {
    private Context mContext;
    private List<SubjectRes2.SubjectBean> mKnowledgeList;
    private OnKnowledgeClickListener mListener;

    public interface OnKnowledgeClickListener {
        void onKnowledgeClick(View view, int position);
    }

    public SubKnowledgeAdapter(Context context, List<SubjectRes2.SubjectBean> knowledgeList, OnKnowledgeClickListener listener) {
        mContext = context;
        mKnowledgeList = knowledgeList;
        mListener = listener;
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.subject_video_item, parent, false);
        return new KnowledgeViewHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        SubjectRes2.SubjectBean bean = mKnowledgeList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        String content = bean.getContent() == null ? "" : bean.getContent();
        holder.tvContent.setText("简介：" + Html.fromHtml(content).toString().replace("\uFFFC", "").trim());
        holder.tvTime.setText(DateUtil.getFormatTime(bean.getCreatedDate()));
        holder.tvCount.setText("点击率 " + bean.getCount());
    }

    @Override
    public int getItemCount() {
        return mKnowledgeList == null ? 0 : mKnowledgeList.size();
    }

    static class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvCount;

        public KnowledgeViewHolder(View itemView, final OnKnowledgeClickListener listener) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_video_item_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_video_item_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_video_item_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_video_item_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKnowledgeClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
