/*
 * Decodes the response body into an EmptyRes object and returns it directly as the callback's
 * result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SendCodeCall extends Callback<EmptyRes> {
    @Override
    public EmptyRes parseNetworkResponse(Response response, int id) throws Exception {
        // The whole body is buffered as one string before parsing.
        String result=response.body().string();
        return JsonManager.jsonToBean(result,EmptyRes.class);
    }
}
