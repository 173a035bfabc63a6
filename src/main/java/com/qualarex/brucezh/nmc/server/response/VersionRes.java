/*
 * Holds the newest version's edition, modification date and download URL, all as strings.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The latest app version (api/Versions/Last).
 */
public class VersionRes implements Serializable {
    /**
     * Is a string, so comparing two editions means parsing them rather than comparing numbers.
     */
    private String Edition;
    private String ModifiedDate;
    private String Url;

    public String getEdition() {
        return Edition;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getUrl() {
        return Url;
    }
}
