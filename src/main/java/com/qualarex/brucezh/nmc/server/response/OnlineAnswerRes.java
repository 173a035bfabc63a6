/*
 * Declares only an empty Serializable answer bean inside an empty class, so it stores nothing.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy quiz.
 */
public class OnlineAnswerRes implements Serializable {
    public static class AnswerBean implements Serializable {
    }
}
