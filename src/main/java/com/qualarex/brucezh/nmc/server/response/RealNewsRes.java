/*
 * Declares only an empty Serializable bean inside an empty class, so it stores nothing.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * News of type 5.
 */
public class RealNewsRes implements Serializable {
    public static class RealNewsBean implements Serializable {
    }
}
