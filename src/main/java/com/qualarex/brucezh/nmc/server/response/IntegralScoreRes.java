/*
 * Holds the member's score and rank for either of two searches.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The member's points and rank (api/Rankings/Search, api/JoinParties/Search).
 */
public class IntegralScoreRes implements Serializable {
    private String MemberName;
    private String OrganizationName;
    private int Score;
    /**
     * The rank position as the server computed it; it is 0 when absent.
     */
    private int Rank;

    public String getMemberName() {
        return MemberName;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public int getScore() {
        return Score;
    }

    public int getRank() {
        return Rank;
    }
}
