/*
 * Serializable holder for one quiz id string, which is null until setQuizId is called.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

public class IdBean implements Serializable {

    private String QuizId;

    public String getQuizId() {
        return QuizId;
    }

    public void setQuizId(String quizId) {
        QuizId = quizId;
    }
}
