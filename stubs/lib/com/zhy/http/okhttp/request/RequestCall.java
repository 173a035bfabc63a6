// Stand-in for the okhttputils library (com.zhy:okhttputils, not served), written for this project
// from its callers (server/NmcAction and the callbacks in server/network/callback).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

/**
 * A built request, ready to be sent.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Sends the request; returns at once, the outcome arrives through the callback.
     */
    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
