/*
 * Decodes the response body into a single SubmitAdvisesRes object and returns it as the typed
 * callback result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.SubmitAdvisesRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SubmitAdvisesCallback extends Callback<SubmitAdvisesRes> {

    @Override
    public SubmitAdvisesRes parseNetworkResponse(Response response, int id) throws Exception {
        // string() buffers the entire body and consumes it.
        String result=response.body().string();
        SubmitAdvisesRes res= JsonManager.jsonToBean(result, SubmitAdvisesRes.class);
        return res;
    }
}
