package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Products the member exchanged (api/MemberProducts/Search).
 */
public class ExchangeRes implements Serializable {
    public static class ExchangeBean implements Serializable {
    }
}
