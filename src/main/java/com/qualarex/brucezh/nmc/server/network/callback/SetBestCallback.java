/*
 * Converts a reply body into an EmptyRes object through JsonManager.jsonToBean and hands it back
 * as the typed result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SetBestCallback extends Callback<EmptyRes> {
    @Override
    public EmptyRes parseNetworkResponse(Response response, int id) throws Exception {
        // Reading the body consumes it, so the same response cannot be read again.
        String result=response.body().string();
        EmptyRes res=JsonManager.jsonToBean(result, EmptyRes.class);
        return res;
    }
}
