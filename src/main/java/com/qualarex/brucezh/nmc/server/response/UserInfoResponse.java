/*
 * Holds a member's gender code and address as read-only strings.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A member (api/Members/{id}).
 */
public class UserInfoResponse implements Serializable {
    /** "1" 男, "2" 女. */
    private String Gender;
    private String Address;

    /**
     * Returns the code as received, not a readable label.
     */
    public String getGender() {
        return Gender;
    }

    public String getAddress() {
        return Address;
    }
}
