/*
 * Lists the options of a single NewAnswerBean. Count and items are read from its option list on
 * each call, so changes to that list show after notifyDataSetChanged. Rows reuse convertView but
 * look up the text view on every bind.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.NewAnswerBean;

/**
 * The options of one quiz question, one row each with a check box (cb_answer_list_2) that the
 * activity ticks when the row is clicked.
 */
public class QuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must not be null; every method reads its option list, and a null option list counts as zero
     * rows.
     */
    private NewAnswerBean question;

    public QuestionAdapter(Context context, NewAnswerBean question) {
        this.inflater = LayoutInflater.from(context);
        this.question = question;
    }

    @Override
    public int getCount() {
        return question.getQuestionOptions() == null ? 0 : question.getQuestionOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return question.getQuestionOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question, parent, false);
        }
        // No holder is kept, so the lookup runs on each bind of the row.
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_question_option);
        NewAnswerBean.QuestionOptionsBean option = question.getQuestionOptions().get(position);
        // Same form as the answer record: "1、content".
        tvContent.setText(option.getAnswerType() + "、" + option.getContent());
        return convertView;
    }
}
