/*
 * Holds one activity type and its scoring rule, with its sub-types in Children, each having its
 * own id, name and rule text.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * An activity type and how it scores (api/ActivityType/Search).
 */
public class IntegralExplainRes implements Serializable {
    private int Id;
    private String Detail;
    /**
     * This is one level deep here and null when a type has no sub-types.
     */
    private List<ChildrenBean> Children;

    public int getId() {
        return Id;
    }

    public String getDetail() {
        return Detail;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }

    /**
     * Each sub-type carries its own Detail, so the rule text can differ from its parent's.
     */
    public static class ChildrenBean implements Serializable {
        private int Id;
        private String Name;
        private String Detail;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getDetail() {
            return Detail;
        }
    }
}
