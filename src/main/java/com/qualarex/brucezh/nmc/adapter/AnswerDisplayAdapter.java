/*
 * Shows the options of one answered question, each with its text and an icon telling whether it
 * was the chosen answer, the correct answer, both, or neither. The constructor turns the chosen
 * option's bit into a 1-based index and sorts the option list in place with IntegerComparator.
 * getView turns the correct answer's bit into an index the same way and compares both indexes with
 * the row position, so position i stands for option i + 1.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.NewAnswerRecordRes;
import com.qualarex.brucezh.nmc.widgets.view.IntegerComparator;

import java.util.Collections;
import java.util.List;

public class AnswerDisplayAdapter extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    Context context;
    NewAnswerRecordRes.QuestionBean questionBean;
    private int answerType;
    /**
     * Set on each getView call; it stays 0 until a correctAnswer of 1, 2, 4 or 8 appears, and
     * keeps its last value for any other number.
     */
    private int correctType;//正确答案

    private List<NewAnswerRecordRes.QuestionBean.QuestionOptionsBean> list;

    public AnswerDisplayAdapter(Context context, NewAnswerRecordRes.QuestionBean questionBean, int type) {
        this.context = context;
        this.questionBean = questionBean;
        // type is the chosen option's bit (1, 2, 4, 8), kept as its 1-based position.
        answerType = Integer.numberOfTrailingZeros(type) + 1;
        mInflater = LayoutInflater.from(context);
        list = questionBean.getQuestionOptions();
        // The sort works on the list in place, so getView reads the options in sorted order.
        Collections.sort(list, new IntegerComparator());
    }

    @Override
    public int getCount() {
        return this.questionBean.getQuestionOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return this.questionBean.getQuestionOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_answer_display, parent, false);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_answer_display_content);
            viewHolder.imJudge = (ImageView) convertView.findViewById(R.id.im_answer_display);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows read "type、content"; when the content is empty the text is not set, so a recycled
        // row keeps its previous text.
        if (!TextUtils.isEmpty(this.list.get(position).getContent())) {
            viewHolder.tvContent.setText(list.get(position).getAnswerType() + "、" +
                    this.list.get(position).getContent());
        }
        /**
         * 正确答案（1、A，2、B，4、C，8、D）
         */
        int correctAnswer = this.questionBean.getCorrectAnswer();
        // Any value other than 1, 2, 4 or 8 leaves correctType unchanged.
        switch (correctAnswer) {
            case 1://A
                correctType = 1;
                break;
            case 2://B
                correctType = 2;
                break;
            case 4://C
                correctType = 3;
                break;
            case 8://D
                correctType = 4;
                break;
        }
        // Example: correct answer 2 and chosen bit 4 give correctType 2 and answerType 3, so row 1
        // gets the right icon, row 2 the wrong icon, and rows 0 and 3 the default circle.
        if (position == (correctType - 1) && position == (answerType - 1)) {
            //回答正确显示
            viewHolder.imJudge.setImageResource(R.mipmap.right_icon);

        } else if (position == (answerType - 1) && position != (correctType - 1)) {
            //回答错误选项
            viewHolder.imJudge.setImageResource(R.mipmap.wrong_icon);

        } else if (position != (answerType - 1) && position == (correctType - 1)) {
            //回答错误状态下最正确的答案
            viewHolder.imJudge.setImageResource(R.mipmap.right_icon);
        } else {
            viewHolder.imJudge.setImageResource(R.mipmap.circle_default);
        }
        return convertView;
    }

    /**
     * Keeps a row's text and icon views, stored in the row's tag so recycled rows skip the lookup.
     */
    public static class ViewHolder {
        TextView tvContent;
        ImageView imJudge;
    }
}
