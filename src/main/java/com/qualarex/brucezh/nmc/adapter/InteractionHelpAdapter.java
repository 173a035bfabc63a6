/*
 * Shows help requests in a RecyclerView. onCreateViewHolder inflates a row and hands the
 * constructor's listener to the holder, which wires both clicks. onBindViewHolder fills the row
 * from the list element at that position. The payload overload lets a caller refresh only the
 * audio part of a row. HelpViewHolder is package-visible, so QuestionCommentAdapter builds and
 * binds the same holder and depends on its field names. Positions reported by clicks index into
 * the same list this adapter reads.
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
import com.qualarex.brucezh.nmc.server.response.InteracHelpRes;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil2;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

/**
 * Binds help requests into the item_interac_question layout, with voice playback handed to the
 * listener. The list is stored as given.
 */
public class InteractionHelpAdapter extends RecyclerView.Adapter<InteractionHelpAdapter.HelpViewHolder> {
    /**
     * May be null; the holder checks it before each callback, so clicks then do nothing.
     */
    private InteractHelpItemClickListener mItemClickListener;
    /**
     * May be null, which getItemCount treats as empty; otherwise it is read by position on every
     * bind and every payload bind.
     */
    private List<InteracHelpRes.DataBean> mHelpList;

    /**
     * One callback for a click anywhere on the row and one for a click on the play label; position
     * is the holder's layout position at click time.
     */
    public interface InteractHelpItemClickListener {
        void onItemClick(View view, int position);

        /**
         * play is the label that the payload bind compares against 暂停, so a listener that writes
         * that text can have it reset by a payload notify.
         */
        void onPlayClick(View view, TextView play, int position);
    }

    public InteractionHelpAdapter(InteractHelpItemClickListener itemClickListener, List<InteracHelpRes.DataBean> dataList) {
        this.mItemClickListener = itemClickListener;
        this.mHelpList = dataList;
    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interac_question, parent, false);
        return new HelpViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(HelpViewHolder holder, int position) {
        // Status and answer count are never shown for help requests; hiding them on every bind
        // keeps a recycled row consistent.
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);

        InteracHelpRes.DataBean bean = mHelpList.get(position);
        // The name line is only set when both the member and its name are present; otherwise the
        // view is left untouched.
        if (bean.getMember() != null && bean.getMember().getName() != null) {
            holder.tvName.setText("求助人：" + bean.getMember().getName());
        }
        holder.tvTime.setText(DateUtil.getFormatTime3(bean.getCreatedDate()));
        holder.tvTitle.setText(bean.getTitle());
        // The body is HTML; images leave U+FFFC behind, which is removed.
        String html = bean.getHtml() == null ? "" : bean.getHtml();
        // Html.fromHtml turns tags into styled spans, and toString keeps only the plain text. A
        // null body was swapped for an empty string just above, giving empty content.
        holder.tvContent.setText(Html.fromHtml(html).toString().replace("\uFFFC", ""));

        // The audio block shows only when the item has at least one voice URL. A null or empty
        // list hides it, and the duration is then not formatted.
        if (bean.getVoiceUrl() == null || bean.getVoiceUrl().size() <= 0) {
            holder.llAudioContainer.setVisibility(View.GONE);
        } else {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
            holder.tvAudioLength.setText(RecordPlayUtil2.getFormatDuration(bean.getDuration()));
        }
    }

    @Override
    public void onBindViewHolder(HelpViewHolder holder, int position, List<Object> payloads) {
        // A payload only resets the audio length and turns a "暂停" label back to "播放".
        if (payloads.isEmpty()) {
            // An empty payload list means RecyclerView wants a full rebind, so every field is set
            // again.
            onBindViewHolder(holder, position);
        } else {
            // Any non-empty payload takes this path, whatever it contains. The length is rebuilt
            // from the item's duration, undoing anything the play listener wrote into that view.
            holder.tvAudioLength.setText(RecordPlayUtil2.getFormatDuration(mHelpList.get(position).getDuration()));
            // Any other label text is left as it is.
            if (holder.tvAudioPlay.getText().toString().equals("暂停")) {
                holder.tvAudioPlay.setText("播放");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mHelpList == null ? 0 : mHelpList.size();
    }

    /**
     * Package-visible rather than private, so QuestionCommentAdapter creates and binds this same
     * holder.
     */
    static class HelpViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvTitle;
        TextView tvContent;
        TextView tvStatus;
        TextView tvCount;
        LinearLayout llAudioContainer;
        TextView tvAudioLength;
        TextView tvAudioPlay;

        /**
         * Looks up every view once. The two click handlers capture itemClickListener, so a holder
         * keeps the listener it was created with.
         */
        public HelpViewHolder(View itemView, final InteractHelpItemClickListener itemClickListener) {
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
                        // getLayoutPosition is read at click time, so it gives the row's current
                        // place rather than the position it was bound at.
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
