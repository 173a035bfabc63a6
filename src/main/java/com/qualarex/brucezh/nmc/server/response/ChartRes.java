package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Points by activity type (api/memberinactivities/summary).
 */
public class ChartRes implements Serializable {
    public static class ChartBean implements Serializable {
    }
}
