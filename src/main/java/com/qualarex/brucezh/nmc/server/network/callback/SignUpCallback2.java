/*
 * Reads the response body and parses it as an EmptyRes object, the result type this abstract
 * callback delivers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SignUpCallback2 extends Callback<EmptyRes> {
    @Override
    public EmptyRes parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Parsing failures are not handled here and propagate out of the method.
        EmptyRes signupResponse=JsonManager.jsonToBean(result, EmptyRes.class);
        return signupResponse;
    }
}
