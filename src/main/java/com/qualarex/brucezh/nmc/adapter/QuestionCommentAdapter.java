/*
 * Shows the replies to a question in a RecyclerView using InteractionHelpAdapter.HelpViewHolder,
 * so view lookups and click wiring come from that holder's constructor. The listener type extends
 * InteractHelpItemClickListener without adding methods, giving callers a separate name that the
 * holder accepts unchanged. Binding labels the person as the replier, hides the title, and
 * otherwise follows InteractionHelpAdapter. The payload overload refreshes only the audio row.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsListRes;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.List;

import static com.qualarex.brucezh.nmc.utils.RecordPlayUtil2.getFormatDuration;

/**
 * Binds the replies to a question or help request into the item_interac_question layout (no title,
 * status or count), in the rows of InteractionHelpAdapter, with voice playback handed to the
 * listener. The list is stored as given.
 */
public class QuestionCommentAdapter extends RecyclerView.Adapter<InteractionHelpAdapter.HelpViewHolder> {
    /**
     * May be null; the shared holder checks before each callback.
     */
    private QuestionCommentItemClickListener mItemClickListener;
    private List<ExamCommentsListRes.DataBean> mCommentList;

    /**
     * Declares nothing of its own, so any implementation can be passed wherever an
     * InteractHelpItemClickListener is expected.
     */
    public interface QuestionCommentItemClickListener extends InteractionHelpAdapter.InteractHelpItemClickListener {
    }

    public QuestionCommentAdapter(QuestionCommentItemClickListener itemClickListener, List<ExamCommentsListRes.DataBean> dataList) {
        this.mItemClickListener = itemClickListener;
        this.mCommentList = dataList;
    }

    @Override
    public InteractionHelpAdapter.HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interac_question, parent, false);
        return new InteractionHelpAdapter.HelpViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(InteractionHelpAdapter.HelpViewHolder holder, int position) {
        // Replies have no title, status or count, so all three are hidden on every bind, including
        // rows reused from another adapter's pool.
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);

        ExamCommentsListRes.DataBean bean = mCommentList.get(position);
        // The name is set only when both member and name exist; otherwise the view is left
        // untouched.
        if (bean.getMember() != null && bean.getMember().getName() != null) {
            holder.tvName.setText("回复人：" + bean.getMember().getName());
        }
        holder.tvTime.setText(DateUtil.getFormatTime3(bean.getCreatedDate()));
        // The body is HTML; images leave U+FFFC behind, which is removed.
        String html = bean.getHtml() == null ? "" : bean.getHtml();
        // A null body was replaced by an empty string above, so Html.fromHtml then yields empty
        // text.
        holder.tvContent.setText(Html.fromHtml(html).toString().replace("\uFFFC", ""));

        // The audio block is visible only when there is at least one voice URL; null or empty
        // hides it.
        if (bean.getVoiceUrl() == null || bean.getVoiceUrl().size() <= 0) {
            holder.llAudioContainer.setVisibility(View.GONE);
        } else {
            holder.llAudioContainer.setVisibility(View.VISIBLE);
            // getFormatDuration is the statically imported RecordPlayUtil2 method, the same
            // formatter InteractionHelpAdapter uses.
            holder.tvAudioLength.setText(getFormatDuration(bean.getDuration()));
        }
    }

    @Override
    public void onBindViewHolder(InteractionHelpAdapter.HelpViewHolder holder, int position, List<Object> payloads) {
        // A payload only resets the audio length and turns a "暂停" label back to "播放".
        if (payloads.isEmpty()) {
            // An empty payload list asks for a full rebind.
            onBindViewHolder(holder, position);
        } else {
            // Any non-empty payload takes this path, regardless of its content.
            holder.tvAudioLength.setText(getFormatDuration(mCommentList.get(position).getDuration()));
            if (holder.tvAudioPlay.getText().toString().equals("暂停")) {
                holder.tvAudioPlay.setText("播放");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mCommentList == null ? 0 : mCommentList.size();
    }
}
