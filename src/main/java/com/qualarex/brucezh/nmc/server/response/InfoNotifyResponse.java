/*
 * Holds one notice for the notice list, with its title and a time string.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A notice in the notice list.
 */
public class InfoNotifyResponse implements Serializable {
    private String Title;
    /**
     * The time is display text, not a date object.
     */
    private String Time;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
