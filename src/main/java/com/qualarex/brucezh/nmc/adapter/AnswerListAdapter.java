/*
 * Renders one numbered circle per answered question, coloured by whether the recorded answer
 * matched the question's correct answer. Two parallel lists drive it: listData supplies the label
 * text and the row count, while listRecord supplies the answer record at the same position.
 * getView converts both the recorded answer and the correct answer from a single-bit flag to an
 * option number, then compares them to choose a green right-circle or a yellow wrong-circle
 * background.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.NewAnswerRecordRes;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends BaseAdapter {
    /**
     * Label per row. Its size is the row count, so listRecord must hold at least as many entries
     * or getView fails on the missing position.
     */
    private List<String> listData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private List<NewAnswerRecordRes> listRecord;
    /**
     * Scratch values rewritten on every getView call; they carry nothing from one row to the next.
     */
    private int answerType;
    private int correctAnswer = 0;
    private int correctOption;

    public AnswerListAdapter(Context context, List<String> data, List<NewAnswerRecordRes> record) {
        this.context = context;
        this.listData = data;
        this.listRecord = record;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        NewAnswerRecordRes bean = listRecord.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_answer_record_list, parent, false);
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_answer_list_index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvIndex.setText(listData.get(position));

        // The recorded answer's bit (1/2/4/8) as its option number (1-4), like the correct one below.
        answerType = Integer.numberOfTrailingZeros(bean.getAnswerType()) + 1;
        correctAnswer = bean.getQuestion().getCorrectAnswer();
        // 正确答案为位标志(1/2/4/8)，转换为选项序号(1-4)
        switch (correctAnswer) {
            case 1:
                correctOption = 1;
                break;
            case 2:
                correctOption = 2;
                break;
            case 4:
                correctOption = 3;
                break;
            case 8:
                correctOption = 4;
                break;
            default:
                // no single option is correct, so no answer matches it
                correctOption = 0;
                break;
        }

        // Example: a recorded flag of 4 has two trailing zeros and gives 3, and a correct flag of
        // 4 maps to 3, so the row turns green. A recorded 2 against a correct 4 compares 2 with 3
        // and shows yellow. A recorded flag of 0 has 32 trailing zeros and yields 33, which no
        // correct option equals.
        if (answerType == correctOption) {//回答正确
            viewHolder.tvIndex.setTextColor(context.getResources().getColor(R.color.light_green));
            viewHolder.tvIndex.setBackground(context.getResources().getDrawable(R.mipmap.right_circle));
        } else {//错误
            viewHolder.tvIndex.setTextColor(context.getResources().getColor(R.color.light_yellow));
            viewHolder.tvIndex.setBackground(context.getResources().getDrawable(R.mipmap.wrong_circle));
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView tvIndex;
    }
}
