/*
 * Holds a live broadcast: a title, cover images and two addresses.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * A live broadcast (api/BroadCasts).
 */
public class GetLiveRes implements Serializable {
    private String Id;
    private String Title;
    /**
     * There can be several cover images, so this is a list.
     */
    private List<String> ImageUrl;
    /**
     * The stream address, kept apart from Url.
     */
    private String LiveUrl;
    private String Url;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public List<String> getImageUrl() {
        return ImageUrl;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public String getUrl() {
        return Url;
    }
}
