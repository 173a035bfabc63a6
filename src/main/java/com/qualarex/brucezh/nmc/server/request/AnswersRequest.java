/*
 * Holds quiz answers for upload, one mutable Questions object per answered question, each filled
 * through its setters.
 */
package com.qualarex.brucezh.nmc.server.request;

import java.io.Serializable;

/**
 * The answers of a quiz, one Questions per question.
 */
public class AnswersRequest implements Serializable {
    /**
     * Each answer repeats the member, organisation and quiz ids alongside its own question id.
     * That makes every entry complete by itself, so a list of them needs no wrapper.
     */
    public static class Questions implements Serializable {
        private String MemberId;
        /**
         * No range is checked here; whatever int is set is sent.
         */
        private int AnswerType;
        private String OrganizationId;
        private String QuestionId;
        /**
         * All answers from one quiz take the same QuizId.
         */
        private String QuizId;

        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String memberId) {
            MemberId = memberId;
        }

        public int getAnswerType() {
            return AnswerType;
        }

        public void setAnswerType(int answerType) {
            AnswerType = answerType;
        }

        public String getOrganizationId() {
            return OrganizationId;
        }

        public void setOrganizationId(String organizationId) {
            OrganizationId = organizationId;
        }

        public String getQuestionId() {
            return QuestionId;
        }

        public void setQuestionId(String questionId) {
            QuestionId = questionId;
        }

        public String getQuizId() {
            return QuizId;
        }

        public void setQuizId(String quizId) {
            QuizId = quizId;
        }
    }
}
