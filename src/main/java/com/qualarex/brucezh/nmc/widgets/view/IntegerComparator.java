package com.qualarex.brucezh.nmc.widgets.view;

import com.qualarex.brucezh.nmc.server.response.NewAnswerRecordRes;

import java.util.Comparator;

/**
 * Orders the options of a question by their answer value (1, 2, 4, 8 for A, B, C, D).
 */
public class IntegerComparator implements Comparator<NewAnswerRecordRes.QuestionBean.QuestionOptionsBean> {

    @Override
    public int compare(NewAnswerRecordRes.QuestionBean.QuestionOptionsBean o1,
                       NewAnswerRecordRes.QuestionBean.QuestionOptionsBean o2) {
        return Integer.compare(o1.getAnswerType(), o2.getAnswerType());
    }
}
