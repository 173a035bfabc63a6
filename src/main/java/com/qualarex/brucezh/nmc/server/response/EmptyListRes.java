package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A like or favourite record; the searches only tell whether there is one.
 */
public class EmptyListRes implements Serializable {
    public static class EmptyBean implements Serializable {
    }
}
