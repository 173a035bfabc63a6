/*
 * Holds the names of the members who liked an advice, as one string.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Who liked an advice (api/MemberLikeInAdvises/Search?returnType=0).
 */
public class GetZanPeopleRes implements Serializable {
    /**
     * All the names come in one string; it is not split into a list.
     */
    private String Names;

    public String getNames() {
        return Names;
    }
}
