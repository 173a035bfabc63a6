/*
 * Holds one work post read from the server, plus a hasImage flag that the list keeps. Only
 * hasImage has a setter, so it is the one field the app itself changes.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A work post (api/Works).
 */
public class WorkRes implements Serializable {
    private String Id;
    private String Title;
    private String Content;
    private String ImageUrl;
    private String CreatedDate;
    private int Like;
    private int Comment;

    /** Kept by the list: whether the row shows its image. */
    private boolean hasImage;

    public boolean isHasImage() {
        return hasImage;
    }

    /**
     * Is client-side state, false until set. It is not transient, so it is serialized along with
     * the server fields.
     */
    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getLike() {
        return Like;
    }

    public int getComment() {
        return Comment;
    }
}
