package com.qualarex.brucezh.nmc.server.network.async;

import java.io.Serializable;

/**
 * A help post in the api/Helps list (HelpListCall); nothing reads its fields.
 */
public class HelpListRes implements Serializable {

    public static class HelpListBean implements Serializable {
    }
}
