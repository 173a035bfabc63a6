/*
 * Response parser for requests expecting one AdviseZanRes; concrete subclasses add the success and
 * error handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AdviseZanRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AdviseZanCallback extends Callback<AdviseZanRes> {
    @Override
    public AdviseZanRes parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Any parse failure thrown by JsonManager leaves this method as an exception.
        AdviseZanRes adviseZanRes =  JsonManager.jsonToBean(result,AdviseZanRes.class);
        return adviseZanRes;
    }
}
