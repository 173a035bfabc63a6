/*
 * Wraps a validity flag, an int count and a list of error texts. It is the same envelope as
 * NormalResponse, except that Data is an int.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * How many weeks the member signed in (activity/SignInWeeklyActivityCountAsync).
 */
public class SignWeekCountRes implements Serializable {
    private boolean IsValid;
    /**
     * Is the number of weeks signed in; an unset value reads as 0, the same as a real zero.
     */
    private int Data;
    private List<String> Errors;

    public boolean isIsValid() {
        return IsValid;
    }

    public int getData() {
        return Data;
    }

    public List<String> getErrors() {
        return Errors;
    }
}
