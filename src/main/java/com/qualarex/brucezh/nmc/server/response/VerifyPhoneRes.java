package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Whether a phone number is registered (api/users/UserExists).
 */
public class VerifyPhoneRes implements Serializable {
    private boolean Result;

    public boolean getResult() {
        return Result;
    }
}
