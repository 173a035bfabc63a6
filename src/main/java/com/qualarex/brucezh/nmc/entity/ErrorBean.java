package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * The body of a refused OAuth request, e.g. a wrong password at login.
 */
public class ErrorBean implements Serializable {
    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
