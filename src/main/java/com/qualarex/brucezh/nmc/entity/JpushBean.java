package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * The extras of a push notice: what it opens (Model, Type) and its Id.
 */
public class JpushBean implements Serializable {
    private String Id;
    private String Type;
    private String Model;

    public String getId() {
        return Id;
    }

    public String getType() {
        return Type;
    }

    public String getModel() {
        return Model;
    }
}
