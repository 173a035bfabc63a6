/*
 * Creates one OkHttpManager lazily on first request. It holds the client that OkHttpUtils already
 * owns, so both send with the same connection pool and settings.
 */
package com.qualarex.brucezh.nmc.server.network.http;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one OkHttpClient, the one OkHttpUtils sends NmcAction's requests with.
 */
public class OkHttpManager {
    private static OkHttpManager mInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpManager() {
        // Takes OkHttpUtils' existing client rather than building a new one.
        mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
    }

    /**
     * The method is synchronized so that two threads calling it first cannot build two managers.
     */
    public static synchronized OkHttpManager getOkHttpInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpManager();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
