/*
 * Holds a quiz's id and title, and whether the member has answered it.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A quiz (api/Quizs/Search).
 */
public class QuizsListRes implements Serializable {
    private String Id;
    private String Title;
    private boolean IsAnswered;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * The getter's name is the is prefix plus the field name IsAnswered.
     */
    public boolean isIsAnswered() {
        return IsAnswered;
    }
}
