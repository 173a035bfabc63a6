/*
 * Wraps a call's outcome as a validity flag, a boolean result and a list of error texts.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * The legacy service's envelope: IsValid, Data and Errors.
 */
public class NormalResponse implements Serializable {
    private boolean IsValid;
    /**
     * Is a boolean here, while SignWeekCountRes keeps Data as an int; a value that was never set
     * reads as false.
     */
    private boolean Data;
    private List<String> Errors;

    public boolean isIsValid() {
        return IsValid;
    }

    public boolean isData() {
        return Data;
    }

    public List<String> getErrors() {
        return Errors;
    }
}
