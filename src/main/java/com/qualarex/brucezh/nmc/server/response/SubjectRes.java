/*
 * Declares only an empty Serializable tutorial bean inside an empty class, so it stores nothing.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The older tutorial list.
 */
public class SubjectRes implements Serializable {
    public static class SubjectBean implements Serializable {
    }
}
