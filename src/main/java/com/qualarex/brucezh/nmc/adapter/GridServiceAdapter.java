/*
 * Binds a list of question beans into RecyclerView rows from the item_interac_question layout and
 * sends row taps, play taps and edit taps to one listener given at construction.
 * onCreateViewHolder inflates a row and wires its click handlers once. RecyclerView then calls the
 * payload-aware onBindViewHolder for each bind: with no payloads it runs the full bind, otherwise
 * it only refreshes the audio length and resets the play label. The adapter holds the caller's
 * list itself rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil2;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

public class GridServiceAdapter extends RecyclerView.Adapter<GridServiceAdapter.InteractionViewHolder> {
    private InteractQuestionItemClickListener mItemClickListener;
    private List<QuestionRes.DataBean> mQuestionList;

    public interface InteractQuestionItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Receives the audio-length view, the play-label view and the row position, so the
         * receiver can update both texts.
         */
        void onPlayClick(View view, TextView show, int position);

        void onEditClick(View view, int position);
    }

    public GridServiceAdapter(List<QuestionRes.DataBean> questionList, InteractQuestionItemClickListener itemClickListener) {
        this.mQuestionList = questionList;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interac_question, parent, false);
        return new InteractionViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(InteractionViewHolder holder, int position) {
        // Status and count are hidden on every full bind, so a recycled row never shows them; the
        // count text set further down stays invisible.
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);

        final QuestionRes.DataBean bean = mQuestionList.get(position);

        if (bean.getApplicationUser() != null && bean.getApplicationUser().getName() != null) {
            holder.tvName.setText("网格人：" + bean.getApplicationUser().getName());
        }
        holder.tvTime.setText(DateUtil.getFormatTime3(bean.getCreatedDate()));
        holder.tvTitle.setText(bean.getTitle());

        // Html.fromHtml turns the content markup into plain text, and the replace then removes
        // each occurrence of the marker character left in that text.
        holder.tvContent.setText(Html.fromHtml(bean.getContent()).toString().replace("￼", ""));

        holder.tvCount.setText(bean.getComment() + "回答");


        // A null or empty voice list hides the audio block, and any entry shows it; both branches
        // set visibility because a recycled row may have held the other state.
        if (bean.getVoiceUrl() == null || bean.getVoiceUrl().size() <= 0) {
            holder.llAudioContainer.setVisibility(View.GONE);

        } else {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
            // Duration is a whole number as text, zero-padded to two digits: "7" gives "00:07",
            // "42" gives "00:42"; none gives "00:00".
            holder.tvAudioLength.setText(RecordPlayUtil2.getFormatDuration(bean.getDuration()));
        }

        holder.ivEdit.setVisibility(View.VISIBLE);
    }

    /**
     * RecyclerView passes the payloads given to notifyItemChanged; an empty list means a full
     * rebind.
     */
    @Override
    public void onBindViewHolder(InteractionViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }else {
            // As in the full bind.
            holder.tvAudioLength.setText(RecordPlayUtil2.getFormatDuration(mQuestionList.get(position).getDuration()));
            TextView tvPlay = holder.tvAudioPlay;
            // Only the exact text "暂停" is switched back to "播放"; any other label is left alone.
            if (tvPlay.getText().toString().equals("暂停")) {
                tvPlay.setText("播放");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mQuestionList == null ? 0 : mQuestionList.size();
    }

    /**
     * Looks up the row's views once per inflated layout and attaches click handlers that read
     * getLayoutPosition at click time, so they report the row's current position after reuse.
     */
    static class InteractionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvStatus;
        private TextView tvCount;
        private LinearLayout llAudioContainer;
        private TextView tvAudioLength;
        private TextView tvAudioPlay;
        private ImageView ivEdit;

        public InteractionViewHolder(View itemView, final InteractQuestionItemClickListener itemClickListener) {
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

            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit_service);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            tvAudioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The length view goes first and the play view second, matching the
                        // listener's view, show, position order.
                        itemClickListener.onPlayClick(tvAudioLength, tvAudioPlay, getLayoutPosition());
                    }
                }
            });
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onEditClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
