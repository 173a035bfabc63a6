/*
 * onCreateView builds the list and adapter, then fires the privilege request and the quiz list
 * request at the same time and registers the refresh receiver. Both requests are asynchronous.
 * isAnswer stays false until the privilege answer arrives, so a quiz tapped before then opens
 * without submitting. A tap runs answeredRequest, which re-reads the quiz's status. openQuiz then
 * allows submitting only when the privilege is held and the quiz is unanswered. mQuizList is
 * replaced on every load and is what the click listener indexes.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.ActivityAnswerOnline;
import com.qualarex.brucezh.nmc.activity.ActivitySubjects;
import com.qualarex.brucezh.nmc.server.network.callback.PermissionCall;
import com.qualarex.brucezh.nmc.server.network.callback.QuizsListCallback;
import com.qualarex.brucezh.nmc.server.response.PermissionRes;
import com.qualarex.brucezh.nmc.server.response.QuizsListRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilCommonAdapter;
import com.qualarex.brucezh.nmc.utils.UtilViewHolder;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 在线答题: the quizzes of the member, each marked answered or not. A tap opens the quiz; it may be
 * submitted only with the answering privilege (Tutorials, create) and only once. The list reloads
 * on a "RefreshAnswer" broadcast, which ActivityAnswerOnline sends after a submit.
 */
public class FragmentAnswer extends Fragment {
    /**
     * Set in onAttach; the fragment calls getAction() on it, so it only works hosted by
     * ActivitySubjects.
     */
    private ActivitySubjects mActivity;
    private ListView lvQuiz;
    private TextView tvNoQuiz;
    /**
     * Replaced, not changed in place, on each load; the adapter is handed each new list so click
     * positions line up with the rows shown.
     */
    private List<QuizsListRes> mQuizList = new ArrayList<>();
    private UtilCommonAdapter<QuizsListRes> mAdapter;
    /** 答题权限 */
    private boolean isAnswer = false;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshBroadcast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is placed in any other activity.
        mActivity = (ActivitySubjects) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answer, container, false);
        lvQuiz = (ListView) rootView.findViewById(R.id.lv_answer_quiz);
        tvNoQuiz = (TextView) rootView.findViewById(R.id.tv_answer_no_quiz);
        // One row a quiz: its title and 已答 / 未答.
        mAdapter = new UtilCommonAdapter<QuizsListRes>(mActivity, mQuizList, R.layout.item_answer_quiz) {
            @Override
            public void convert(UtilViewHolder holder, QuizsListRes quiz) {
                TextView tvStatus = (TextView) holder.getView(R.id.tv_answer_quiz_status);
                holder.setText(R.id.tv_answer_quiz_title, quiz.getTitle());
                // Answered rows use tip_text_color, unanswered ones red_bg.
                if (quiz.isIsAnswered()) {
                    tvStatus.setText(R.string.quiz_answered);
                    tvStatus.setTextColor(getResources().getColor(R.color.tip_text_color));
                } else {
                    tvStatus.setText(R.string.quiz_not_answered);
                    tvStatus.setTextColor(getResources().getColor(R.color.red_bg));
                }
            }
        };
        lvQuiz.setAdapter(mAdapter);
        lvQuiz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mQuizList, the list the adapter was last given in onDataChange.
                answeredRequest(mQuizList.get(position));
            }
        });
        // No order is kept between these two calls; whichever answers first is handled first.
        permissionRequest();
        quizRequest();
        handleRefresh();
        return rootView;
    }

    private void handleRefresh() {
        refreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                quizRequest();
            }
        };
        mActivity.registerReceiver(refreshBroadcast, new IntentFilter("RefreshAnswer"));
    }

    private void permissionRequest() {
        mActivity.getAction().answerPermission(new PermissionCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed check counts as having no privilege, so quizzes open without
                // submitting.
                isAnswer = false;
            }

            @Override
            public void onResponse(PermissionRes response, int id) {
                // A null response also counts as no privilege.
                isAnswer = response != null && response.isCreate();
            }
        });
    }

    private void quizRequest() {
        // Each load shows the dialog, and both callbacks dismiss it.
        LoadDialog.show(mActivity);
        mActivity.getAction().quizsListData(new QuizsListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mActivity);
                ToastUtil.shortToast(mActivity, "数据获取失败");
            }

            @Override
            public void onResponse(List<QuizsListRes> response, int id) {
                LoadDialog.dismiss(mActivity);
                // A null response becomes an empty list, so size() and the adapter never see null;
                // an empty result shows tvNoQuiz.
                mQuizList = response == null ? new ArrayList<QuizsListRes>() : response;
                mAdapter.onDataChange(mQuizList);
                tvNoQuiz.setVisibility(mQuizList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Asks again whether this quiz was answered, so a quiz answered elsewhere meanwhile is not
     * submitted twice, then opens it.
     */
    private void answeredRequest(final QuizsListRes quiz) {
        LoadDialog.show(mActivity);
        mActivity.getAction().hasAnswered(quiz.getId(), new QuizsListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mActivity);
                // If the re-check fails, the status from the loaded list decides.
                openQuiz(quiz.getId(), quiz.isIsAnswered());
            }

            @Override
            public void onResponse(List<QuizsListRes> response, int id) {
                LoadDialog.dismiss(mActivity);
                // Only the first returned item's status is used; a null or empty result falls back
                // on the listed status.
                if (Check.checkListNotNull(response)) {
                    openQuiz(quiz.getId(), response.get(0).isIsAnswered());
                } else {
                    openQuiz(quiz.getId(), quiz.isIsAnswered());
                }
            }
        });
    }

    private void openQuiz(String quizId, boolean answered) {
        Intent intent = new Intent(mActivity, ActivityAnswerOnline.class);
        intent.putExtra("quizId", quizId);
        // Examples: privilege true and answered false gives true (may submit); privilege true and
        // answered true gives false; privilege false gives false either way.
        intent.putExtra("isAnswer", isAnswer && !answered);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in handleRefresh; without it the receiver would outlive the
        // fragment.
        mActivity.unregisterReceiver(refreshBroadcast);
    }
}
