/*
 * Parses the reply into an EmptyRes object via JsonManager.jsonToBean, so subclasses get a typed
 * result in their handler.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ListEmptyCall extends Callback<EmptyRes> {

    @Override
    public EmptyRes parseNetworkResponse(Response response, int id) throws Exception {
        // This read consumes the body for this response.
        String result=response.body().string();
        EmptyRes emptyRes=JsonManager.jsonToBean(result,EmptyRes.class);
        return emptyRes;
    }
}
