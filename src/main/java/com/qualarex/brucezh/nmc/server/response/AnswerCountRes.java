package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The number of the member's daily sign-ins (api/MemberParticipateInActivities/Count).
 */
public class AnswerCountRes implements Serializable {
    private int Count;

    public int getCount() {
        return Count;
    }
}
