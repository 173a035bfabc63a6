/*
 * Reads the response body and decodes it into an EmptyRes object, which is returned as the
 * callback's result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class VerifyCodeCall extends Callback<EmptyRes> {
    @Override
    public EmptyRes parseNetworkResponse(Response response, int id) throws Exception {
        // The full body is buffered as text first.
        String result=response.body().string();
        return JsonManager.jsonToBean(result,EmptyRes.class);
    }
}
