/*
 * Binds advice beans into RecyclerView rows using the item_interac_question layout and sends row
 * taps and play taps to one listener. Full binds fill the name, time, title, content, reply count
 * and audio block. Binds with payloads only refresh the audio length and reset the play label.
 * formatDuration turns durations into "00:ss" text for both kinds of bind.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.InteracAdvisesRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

public class InteractionAdvisesAdapter extends RecyclerView.Adapter<InteractionAdvisesAdapter.AdvisesViewHolder> {

    private AdvisesItemClickListener mItemClickListener;
    private List<InteracAdvisesRes.DataBean> mAdviseList;

    public InteractionAdvisesAdapter(List<InteracAdvisesRes.DataBean> dataList, AdvisesItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        this.mAdviseList = dataList;
    }

    @Override
    public AdvisesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interac_question, parent, false);
        return new AdvisesViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(AdvisesViewHolder holder, int position) {
        // Only the status view is hidden; the count view stays visible and is filled below.
        holder.tvStatus.setVisibility(View.GONE);


        final InteracAdvisesRes.DataBean bean = mAdviseList.get(position);
        // A list that passes Check.checkListNotNull shows its size with "回复", so 3 comments give
        // "3回复"; otherwise the fixed text "0回答" is shown.
        if (Check.checkListNotNull(bean.getComments())) {
            holder.tvCount.setText(bean.getComments().size() + "回复");
        } else {
            holder.tvCount.setText("0回答");
        }

        if (bean.getMember() != null && bean.getMember().getName() != null) {
            holder.tvName.setText("建议：" + bean.getMember().getName());
        }
        holder.tvTime.setText(DateUtil.getFormatTime3(bean.getCreatedDate()));
        holder.tvTitle.setText(bean.getTitle());
        // Content is set as given, without HTML conversion.
        holder.tvContent.setText(bean.getContent());

        // A null or empty voice list hides the audio block; otherwise it is shown with the
        // formatted duration. Both branches set visibility because rows are recycled.
        if (bean.getVoiceUrl() == null || bean.getVoiceUrl().size() <= 0) {
            holder.llAudioContainer.setVisibility(View.GONE);

        } else {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
            holder.tvAudioLength.setText(formatDuration(bean.getDuration()));

        }
    }

    @Override
    public void onBindViewHolder(AdvisesViewHolder holder, int position, List<Object> payloads) {

        // RecyclerView calls this overload; empty payloads mean a full rebind and anything else a
        // partial one.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }else {
            holder.tvAudioLength.setText(formatDuration(mAdviseList.get(position).getDuration()));
            TextView tvPlay = holder.tvAudioPlay;
            // Only the exact text "暂停" is turned back into "播放"; other labels stay.
            if (tvPlay.getText().toString().equals("暂停")) {
                tvPlay.setText("播放");
            }
        }
    }

    /**
     * The length as "00:ss", for both binds: the colon form ("00:06") counts the seconds after its
     * last colon, a plain number ("7") is the seconds, both zero-padded to two digits ("00:06",
     * "00:07"). Only null falls back to "00:00".
     */
    private static String formatDuration(String duration) {
        if (duration == null) {
            return "00:00";
        }
        // Only the part after the last colon is kept, so "1:05" becomes "05" and its minute is
        // dropped.
        if (duration.contains(":")) {
            // Passing through parseInt strips leading zeros, so "06" becomes "6" and the padding
            // below gives "00:06" rather than "00:006".
            duration = String.valueOf(Integer.parseInt(duration.substring(duration.lastIndexOf(':') + 1)));
        }
        // Text that is not a whole number makes parseInt throw NumberFormatException, which
        // propagates out of the bind.
        return Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration;
    }

    @Override
    public int getItemCount() {
        return mAdviseList == null ? 0 : mAdviseList.size();
    }


    /**
     * Holds the row's views, looked up once per inflated layout. The click handlers read
     * getLayoutPosition at click time, so they report the row's current position after reuse.
     */
    static class AdvisesViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvStatus;
        private TextView tvCount;
        private LinearLayout llAudioContainer;
        private TextView tvAudioLength;
        private TextView tvAudioPlay;


        public AdvisesViewHolder(View itemView, final AdvisesItemClickListener itemClickListener) {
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
            tvAudioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the length view first and the play view second, in the listener's
                        // parameter order.
                        itemClickListener.onPlayClick(tvAudioLength, tvAudioPlay, getLayoutPosition());
                    }
                }
            });
        }
    }


    /**
     * Callback for row and play taps. The play callback receives both the length view and the play
     * view so the receiver can change their texts.
     */
    public interface AdvisesItemClickListener {
        void onItemClick(View view, int position);

        void onPlayClick(View view, TextView tvAudioPlay, int position);
    }
}
