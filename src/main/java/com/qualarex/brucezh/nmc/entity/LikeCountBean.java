/*
 * Serializable holder for a single total count, which is 0 until setTotal is called.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

public class LikeCountBean implements Serializable {
    private int Total;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
