/*
 * Shows a single reply passed as a serialized extra and offers voice playback and, for a help
 * request, a best-answer action. onCreate fills name, time and HTML content, shows the audio row
 * only when the voice URL list passes Check.checkListNotNull and a duration is present, and
 * chooses between the best label and the button. Playback runs through RecordPlayUtil2, which
 * reports back through onTick and onFinish while isPlaying tracks the toggle. setBestRequest sends
 * the reply's Id with isBest set to true, and on success swaps the button for the label.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.SetBestCallback;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsListRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil2;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.utils.event.RefreshEvent;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 评论详情: one reply ("Comment") to a question ("CommentDetail" 0) or a help request (1), with its
 * voice. The asker ("MemberId") may mark a reply to a help request as the best answer.
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, RecordPlayUtil2.OnTimeCountDownListener {
    /**
     * Matches the "CommentDetail" extra value that marks a reply to a help request; 0, the
     * default, is a question.
     */
    private static final int TYPE_HELP = 1;

    private TextView tvBest;
    private TextView tvPlay;
    private TextView tvLength;
    private Button btnBest;
    private ExamCommentsListRes.DataBean mComment;
    private RecordPlayUtil2 mRecordPlayUtil;
    /**
     * Drives the play text's toggle: true between starting playback and stopPlay.
     */
    private boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        setTitle(getString(R.string.title_comment_detail));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        TextView tvName = (TextView) findViewById(R.id.tv_comment_detail_name);
        TextView tvTime = (TextView) findViewById(R.id.tv_comment_detail_time);
        TextView tvContent = (TextView) findViewById(R.id.tv_comment_detail_content);
        LinearLayout llAudio = (LinearLayout) findViewById(R.id.ll_comment_detail_audio);
        tvBest = (TextView) findViewById(R.id.tv_comment_detail_best);
        tvPlay = (TextView) findViewById(R.id.tv_comment_detail_play);
        tvLength = (TextView) findViewById(R.id.tv_comment_detail_length);
        btnBest = (Button) findViewById(R.id.btn_comment_detail_best);

        int type = getIntent().getIntExtra("CommentDetail", 0);
        String askerId = getIntent().getStringExtra("MemberId");
        // The reply must be supplied; its fields are read right below without a null check, except
        // for the member.
        mComment = (ExamCommentsListRes.DataBean) getIntent().getSerializableExtra("Comment");
        String memberId = (String) UtilSP.get(mContext, "memberid", "");

        if (mComment.getMember() != null) {
            tvName.setText(mComment.getMember().getName());
        }
        tvTime.setText(DateUtil.getFormatTime(mComment.getCreatedDate()));
        if (!TextUtils.isEmpty(mComment.getHtml())) {
            tvContent.setText(Html.fromHtml(mComment.getHtml()));
        }
        // The play listener is set only here, so without audio the play case in onClick never runs
        // and getVoiceUrl().get(0) is never reached.
        if (Check.checkListNotNull(mComment.getVoiceUrl()) && !TextUtils.isEmpty(mComment.getDuration())) {
            llAudio.setVisibility(View.VISIBLE);
            tvLength.setText(RecordPlayUtil2.getFormatDuration(mComment.getDuration()));
            tvPlay.setOnClickListener(this);
        }
        // A reply already marked best shows the label, and the button is never offered for it.
        if (mComment.isIsBest()) {
            tvBest.setVisibility(View.VISIBLE);
        } else if (type == TYPE_HELP && !TextUtils.isEmpty(memberId) && memberId.equals(askerId)) {
            // Only the asker picks the best answer, and only once.
            btnBest.setVisibility(View.VISIBLE);
            btnBest.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_detail_play:
                if (isPlaying) {
                    stopPlay();
                } else {
                    isPlaying = true;
                    tvPlay.setText(getString(R.string.pause));
                    // A new player is created on every start; stopPlay stops whichever one is
                    // current.
                    mRecordPlayUtil = new RecordPlayUtil2(this);
                    // Plays only the first voice URL, and hands tvLength over so the shown length
                    // can change during playback.
                    mRecordPlayUtil.startPlay(tvLength, mComment.getVoiceUrl().get(0), mComment.getDuration());
                }
                break;
            case R.id.btn_comment_detail_best:
                setBestRequest();
                break;
        }
    }

    private void setBestRequest() {
        LoadDialog.show(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("Id", mComment.getId());
        params.put("isBest", "true");
        action.setBestAnswer(params, new SetBestCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                // The button stays visible after a failure, so the asker can try again.
                ToastUtil.shortToast(mContext, R.string.set_best_answer_fail);
            }

            @Override
            public void onResponse(EmptyRes response, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.set_best_answer_success);
                // Hiding the button after success keeps a second request for the same reply from
                // being sent.
                btnBest.setVisibility(View.GONE);
                tvBest.setVisibility(View.VISIBLE);
                // InteractionDetailActivity reloads its replies on code 10.
                EventBus.getDefault().post(new RefreshEvent(10));
            }
        });
    }

    private void stopPlay() {
        isPlaying = false;
        tvPlay.setText(getString(R.string.play));
        // The player is null until the first playback starts.
        if (mRecordPlayUtil != null) {
            mRecordPlayUtil.stopPlay();
        }
    }

    @Override
    public void onTick(long millis) {
        // Drops the fraction and formats a time under a minute: 7500 ms gives 7 and "00:07", 42000
        // ms gives "00:42".
        long seconds = millis / 1000;
        tvLength.setText(seconds < 10 ? "00:0" + seconds : "00:" + seconds);
    }

    @Override
    public void onFinish() {
        // End of playback resets the toggle and the play text just as a second tap does.
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the voice when the screen closes while it is still playing.
        if (isPlaying) {
            stopPlay();
        }
    }
}
