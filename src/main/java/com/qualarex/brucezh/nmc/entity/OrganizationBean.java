/*
 * Read-only holder of a branch's Id and display Name, with no setters or constructor.
 */
package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * A party branch (api/organizations).
 */
public class OrganizationBean implements Serializable {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
