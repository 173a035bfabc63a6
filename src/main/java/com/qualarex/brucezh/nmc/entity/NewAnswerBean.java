/*
 * Holds one quiz question with its Id, its Subject text, the CorrectAnswer number and its list of
 * options. There are no setters or constructor, so values arrive only through the fields.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz question (api/Questions/Search). CorrectAnswer is the sum of the right options' AnswerType bits.
 */
public class NewAnswerBean implements Serializable {
    private String Id;
    private String Subject;
    /**
     * Example: if the options with AnswerType 1 and 4 are right, CorrectAnswer is 5.
     */
    private int CorrectAnswer;
    private List<QuestionOptionsBean> QuestionOptions;

    public String getId() {
        return Id;
    }

    public String getSubject() {
        return Subject;
    }

    public int getCorrectAnswer() {
        return CorrectAnswer;
    }

    public List<QuestionOptionsBean> getQuestionOptions() {
        return QuestionOptions;
    }

    /**
     * One option of the question: AnswerType is its bit and Content its text.
     */
    public static class QuestionOptionsBean implements Serializable {
        private int AnswerType;
        private String Content;

        public int getAnswerType() {
            return AnswerType;
        }

        public String getContent() {
            return Content;
        }
    }
}
