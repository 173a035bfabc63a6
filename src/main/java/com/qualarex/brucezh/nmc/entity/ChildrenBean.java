/*
 * A read-only tree node: there are no setters or constructors, so its fields are filled from
 * outside. Children holds further nodes of the same type, so serializing a node carries its whole
 * subtree.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the menu tree (api/Models/Search); the root's Children are the menus.
 */
public class ChildrenBean implements Serializable {
    private String Id;
    private String Label;
    private String Icon;
    private boolean IsDefault;
    private boolean IsEditable;
    private List<ChildrenBean> Children;

    public String getId() {
        return Id;
    }

    public String getLabel() {
        return Label;
    }

    public String getIcon() {
        return Icon;
    }

    /**
     * The getter keeps the field's Is prefix, hence the doubled name.
     */
    public boolean isIsDefault() {
        return IsDefault;
    }

    public boolean isIsEditable() {
        return IsEditable;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }
}
