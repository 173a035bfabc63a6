/*
 * Parses the response body into a TokenRes object, which this abstract callback delivers as its
 * result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.TokenRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class TokenCall extends Callback<TokenRes> {
    @Override
    public TokenRes parseNetworkResponse(Response response, int id) throws Exception {
        // This read consumes the body, so no other code can read it again from this response.
        String result=response.body().string();
        TokenRes tokenRes= JsonManager.jsonToBean(result,TokenRes.class);
        return tokenRes;
    }
}
