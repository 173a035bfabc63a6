/*
 * Read-only holder of one tutorial's Id, Title, Content, Url, CreatedDate (kept as a string) and
 * Count. There are no setters or constructor, so values arrive only through the fields.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * One tutorial (api/Tutorials?Id=).
 */
public class SingleVideoInfo2 implements Serializable {
    private String Id;
    private String Title;
    private String Content;
    private String Url;
    private String CreatedDate;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int Count;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getUrl() {
        return Url;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getCount() {
        return Count;
    }
}
