/*
 * Holds the logged-in member's id, name, two dates, roles and organisation id as read-only fields.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The logged-in member (api/Members/UserInfo).
 */
public class UserInfoRes implements Serializable {
    private String Id;
    private String Name;
    /**
     * Both dates are strings, so any date logic must parse them first.
     */
    private String DateOfBirth;
    private String DateOfEntry;
    /**
     * Is one string, not a list; any splitting into separate roles is left to the caller.
     */
    private String Roles;
    /**
     * Is an int, so an unset organisation reads as 0.
     */
    private int OrganizationId;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getDateOfEntry() {
        return DateOfEntry;
    }

    public String getRoles() {
        return Roles;
    }

    public int getOrganizationId() {
        return OrganizationId;
    }
}
