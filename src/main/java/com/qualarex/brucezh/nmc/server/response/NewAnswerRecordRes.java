/*
 * Holds one answer record: the int answer type the member chose, and the question with its
 * subject, correct answer and options. Every class is a read-only Serializable bean with getters
 * only.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * An answer the member gave (api/memberanswers/search).
 */
public class NewAnswerRecordRes implements Serializable {
    private int AnswerType;
    private QuestionBean Question;

    public int getAnswerType() {
        return AnswerType;
    }

    public QuestionBean getQuestion() {
        return Question;
    }

    public static class QuestionBean implements Serializable {
        private String Subject;
        /**
         * An int, so a value that was never set reads as 0 rather than null.
         */
        private int CorrectAnswer;
        private List<QuestionOptionsBean> QuestionOptions;

        public String getSubject() {
            return Subject;
        }

        public int getCorrectAnswer() {
            return CorrectAnswer;
        }

        public List<QuestionOptionsBean> getQuestionOptions() {
            return QuestionOptions;
        }

        public static class QuestionOptionsBean implements Serializable {
            /**
             * Is the same kind of int as the record's AnswerType and the question's CorrectAnswer,
             * but the beans themselves never compare any of them.
             */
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
}
