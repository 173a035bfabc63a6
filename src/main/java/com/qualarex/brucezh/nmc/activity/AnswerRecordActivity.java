/*
 * Loads one member's answer record for a quiz and shows it as a grid of numbered markers plus the
 * current question with its options. initData fetches the records for the intent's quiz id and the
 * member id from shared preferences; on a non-empty result it replaces listRecord, fills the grid
 * and shows question 0. A grid tap calls showQuestion with that position, which rebuilds the
 * option list from the record's question and answer type.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.AnswerDisplayAdapter;
import com.qualarex.brucezh.nmc.adapter.AnswerListAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.AnswerRecordCall;
import com.qualarex.brucezh.nmc.server.response.NewAnswerRecordRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 答题记录: the member's answers to one quiz ("quizId"). A numbered marker per question, green when
 * right and yellow when wrong; a tapped marker shows that question with the chosen and the right
 * option.
 */
public class AnswerRecordActivity extends BaseActivity {
    private GridView gvRecord;
    private TextView tvQuestion;
    private ListView lvOptions;
    /**
     * Replaced wholesale by a successful response; the grid labels and showQuestion both index
     * this same list.
     */
    private List<NewAnswerRecordRes> listRecord = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_record);
        setTitle(getString(R.string.title_answer_record));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        gvRecord = (GridView) findViewById(R.id.gv_answer_record);
        tvQuestion = (TextView) findViewById(R.id.tv_answer_record_question);
        lvOptions = (ListView) findViewById(R.id.lv_answer_record_options);
        // Grid positions match listRecord indexes because the labels are built from that list in
        // order.
        gvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showQuestion(position);
            }
        });
        initData(getIntent().getStringExtra("quizId"));
    }

    private void initData(String quizId) {
        // Every path through the callback dismisses this dialog, on error and on both response
        // branches.
        LoadDialog.show(mContext);
        String memberId = (String) UtilSP.get(mContext, "memberid", "");
        action.getQuestionsRecord(quizId, memberId, new AnswerRecordCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败");
            }

            @Override
            public void onResponse(List<NewAnswerRecordRes> response, int id) {
                LoadDialog.dismiss(mContext);
                if (Check.checkListNotNull(response)) {
                    listRecord = response;
                    List<String> indexList = new ArrayList<>();
                    // Labels are one-based: three records give "1", "2", "3".
                    for (int i = 0; i < listRecord.size(); i++) {
                        indexList.add(String.valueOf(i + 1));
                    }
                    gvRecord.setAdapter(new AnswerListAdapter(mContext, indexList, listRecord));
                    // Shows the first question at once so the lower half is not blank before any
                    // tap.
                    showQuestion(0);
                } else {
                    // On an empty or null response listRecord keeps its earlier contents and the
                    // grid keeps no adapter, so no marker can be tapped.
                    ToastUtil.shortToast(mContext, "暂无答题记录！");
                }
            }
        });
    }

    private void showQuestion(int position) {
        NewAnswerRecordRes record = listRecord.get(position);
        // For position 0 the text starts with "1.", matching the grid label of the same record.
        tvQuestion.setText((position + 1) + "." + record.getQuestion().getSubject());
        // A new adapter per call replaces the previous question's options entirely.
        lvOptions.setAdapter(new AnswerDisplayAdapter(mContext, record.getQuestion(), record.getAnswerType()));
    }
}
