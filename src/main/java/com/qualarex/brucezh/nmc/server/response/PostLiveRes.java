package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a new live broadcast (POST api/BroadCasts).
 */
public class PostLiveRes implements Serializable {
    private String Id;

    public String getId() {
        return Id;
    }
}
