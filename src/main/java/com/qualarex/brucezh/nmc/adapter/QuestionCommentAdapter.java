package com.qualarex.brucezh.nmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsListRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

/**
 * Binds the replies to a question or help request into the item_interac_question layout (no title,
 * status or count), with voice playback handed to the listener. The list is stored as given.
 */
public class QuestionCommentAdapter extends RecyclerView.Adapter<QuestionCommentAdapter.CommentViewHolder> {
    private QuestionCommentItemClickListener mItemClickListener;
    private List<ExamCommentsListRes.DataBean> mCommentList;

    public interface QuestionCommentItemClickListener {
        void onItemClick(View view, int position);

        void onPlayClick(View view, TextView play, int position);
    }

    public QuestionCommentAdapter(QuestionCommentItemClickListener itemClickListener, List<ExamCommentsListRes.DataBean> dataList) {
        this.mItemClickListener = itemClickListener;
        this.mCommentList = dataList;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interac_question, parent, false);
        return new CommentViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);

        ExamCommentsListRes.DataBean bean = mCommentList.get(position);
        if (bean.getMember() != null && bean.getMember().getName() != null) {
            holder.tvName.setText("回复人：" + bean.getMember().getName());
        }
        holder.tvTime.setText(DateUtil.getFormatTime3(bean.getCreatedDate()));
        // The body is HTML; images leave U+FFFC behind, which is removed.
        String html = bean.getHtml() == null ? "" : bean.getHtml();
        holder.tvContent.setText(Html.fromHtml(html).toString().replace("\uFFFC", ""));

        if (bean.getVoiceUrl() == null || bean.getVoiceUrl().size() <= 0) {
            holder.llAudioContainer.setVisibility(View.GONE);
        } else {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
            holder.tvAudioLength.setText(formatDuration(bean.getDuration()));
        }
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position, List<Object> payloads) {
        // A payload only resets the audio length and turns a "暂停" label back to "播放".
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.tvAudioLength.setText(formatDuration(mCommentList.get(position).getDuration()));
            if (holder.tvAudioPlay.getText().toString().equals("暂停")) {
                holder.tvAudioPlay.setText("播放");
            }
        }
    }

    /**
     * Seconds as text, shown as "00:07" or "00:42".
     */
    private String formatDuration(String duration) {
        if (Check.checkStringNotNull(duration)) {
            return Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration;
        }
        return "00:00";
    }

    @Override
    public int getItemCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvStatus;
        private TextView tvCount;
        private LinearLayout llAudioContainer;
        private TextView tvAudioLength;
        private TextView tvAudioPlay;

        public CommentViewHolder(View itemView, final QuestionCommentItemClickListener itemClickListener) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_question_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_question_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_question_content);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_question_status);
            tvCount = (TextView) itemView.findViewById(R.id.tv_answer_count);
            llAudioContainer = (LinearLayout) itemView.findViewById(R.id.ll_question_audio_container);
            tvAudioLength = (TextView) itemView.findViewById(R.id.tv_question_audio_length);
            tvAudioPlay = (TextView) itemView.findViewById(R.id.tv_question_audio_play);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            // The listener gets the length view (it counts down there) and the play label.
            tvAudioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onPlayClick(tvAudioLength, tvAudioPlay, getLayoutPosition());
                    }
                }
            });
        }
    }
}
