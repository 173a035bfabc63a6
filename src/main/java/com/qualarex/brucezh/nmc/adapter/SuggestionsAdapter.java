/*
 * Feeds a RecyclerView with question entries, one row per list element. Each row shows the asker
 * name, a formatted time, the title, HTML content flattened to plain text and the answer count,
 * plus an audio bar with its length when voice URLs exist. onCreateViewHolder builds rows from one
 * layout and onBindViewHolder fills them. A bind with a non-empty payload refreshes only the audio
 * length and play label. Row taps and play taps go to the listener given at construction, together
 * with the holder's current layout position.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionsAdapter.SuggestionsViewHolder> {

    /**
     * Held by reference, not copied, so the adapter must be notified after the caller changes it;
     * a null list gives zero rows.
     */
    private List<QuestionRes.DataBean> mQuestionList;
    /**
     * May be null, in which case the holders ignore taps.
     */
    private SuggestionsItemClickListener mItemClickListener;

    public SuggestionsAdapter(List<QuestionRes.DataBean> questionList,
                              SuggestionsItemClickListener itemClickListener) {
        mQuestionList = questionList;
        mItemClickListener = itemClickListener;
    }

    @Override
    public SuggestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interac_question, parent, false);
        return new SuggestionsViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(SuggestionsViewHolder holder, int position) {
        // The status view is hidden on every full bind, so rows from this adapter never show it.
        holder.tvStatus.setVisibility(View.GONE);
        QuestionRes.DataBean bean = mQuestionList.get(position);
        // The name is written only when both the user and its name are present.
        if (bean.getApplicationUser() != null && bean.getApplicationUser().getName() != null) {
            holder.tvName.setText("提问者：" + bean.getApplicationUser().getName());
        }
        holder.tvTime.setText(DateUtil.getFormatTime3(bean.getCreatedDate()));
        holder.tvTitle.setText(bean.getTitle());
        // Html.fromHtml renders an embedded image as the object replacement character U+FFFC, and
        // removing it keeps those placeholders out of the plain text.
        holder.tvContent.setText(Html.fromHtml(bean.getContent()).toString().replace("\uFFFC", ""));
        // The count and the suffix are concatenated, so 3 becomes "3回答".
        holder.tvCount.setText(bean.getComment() + "回答");

        // The audio bar appears for any non-null, non-empty voice URL list, whatever the number of
        // URLs.
        if (bean.getVoiceUrl() != null && bean.getVoiceUrl().size() > 0) {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
            String duration = bean.getDuration();
            if (duration != null) {
                // Duration must be a decimal integer string, or parseInt throws
                // NumberFormatException. Values below 10 get a leading zero, so "7" shows as 00:07
                // and "42" as 00:42.
                holder.tvAudioLength.setText(Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration);
            } else {
                holder.tvAudioLength.setText("00:00");
            }
        } else {
            holder.llAudioContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(SuggestionsViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Any non-empty payload, whatever it holds,
        // takes the partial path below and leaves the other fields untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            QuestionRes.DataBean bean = mQuestionList.get(position);
            String duration = bean.getDuration();
            if (duration != null) {
                holder.tvAudioLength.setText(Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration);
            } else {
                holder.tvAudioLength.setText("00:00");
            }
            TextView tvPlay = holder.tvAudioPlay;
            // A label reading 暂停 is switched back to 播放, so a row refreshed through a payload
            // leaves the pause state; any other label is kept.
            if (tvPlay.getText().toString().equals("暂停")) {
                tvPlay.setText("播放");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mQuestionList == null ? 0 : mQuestionList.size();
    }

    static class SuggestionsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvStatus;
        private TextView tvCount;
        private LinearLayout llAudioContainer;
        private TextView tvAudioLength;
        private TextView tvAudioPlay;

        public SuggestionsViewHolder(View itemView, final SuggestionsItemClickListener itemClickListener) {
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
                        // The position is read when the tap happens rather than captured at bind
                        // time, so it follows the row if it moves.
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            tvAudioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The length and play views are passed along so the listener can change
                        // this row's labels directly.
                        itemClickListener.onPlayClick(tvAudioLength, tvAudioPlay, getLayoutPosition());
                    }
                }
            });
        }
    }


    public interface SuggestionsItemClickListener {
        void onItemClick(View view, int pos);

        void onPlayClick(View view, TextView tvPlay, int pos);
    }

}
