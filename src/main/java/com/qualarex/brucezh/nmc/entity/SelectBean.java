package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * A menu item as the home page shows it, made from a ChildrenBean and kept (as JSON) in the
 * "main_menu" setting.
 */
public class SelectBean implements Serializable {
    private String id;
    private String text;
    private String imageUrl;
    private boolean isDefault;
    private boolean isEditable;

    public SelectBean(String id, String text, String imageUrl, boolean isDefault, boolean isEditable) {
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.isDefault = isDefault;
        this.isEditable = isEditable;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
