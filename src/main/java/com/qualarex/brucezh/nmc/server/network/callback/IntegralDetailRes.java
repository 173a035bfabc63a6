package com.qualarex.brucezh.nmc.server.network.callback;

import java.io.Serializable;

/**
 * A points record of the member (IntegralHistory2Callback); nothing reads its fields.
 */
public class IntegralDetailRes implements Serializable {

    public static class IntegralScoreBean implements Serializable {
    }
}
