/*
 * Holds one street-ranking row built on the device through its setters.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A row of the street ranking, made on the device.
 */
public class IntegralRankingResponse implements Serializable {
    /**
     * The place the ranked entry belongs to.
     */
    private String belong;
    private int rankingNum;
    private String rankName;
    /**
     * The points total used for ranking; rankingNum is set by the caller, not computed here.
     */
    private int totalIntegral;

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }
}
