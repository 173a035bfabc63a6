/*
 * Holds one congratulation text, found in Name.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A congratulation text (api/congratulations/search).
 */
public class ContentRes implements Serializable {
    private String Name;

    public String getName() {
        return Name;
    }
}
