/*
 * Holds the access token and its token type returned by the login call.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The login token (POST token).
 */
public class TokenRes implements Serializable {
    /**
     * Uses snake_case names, unlike the other beans, and the getters keep those names, e.g.
     * getAccess_token.
     */
    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
