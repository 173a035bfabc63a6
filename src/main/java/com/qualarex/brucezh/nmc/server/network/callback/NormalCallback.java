/*
 * Reads the reply body and parses it into one NormalResponse object with JsonManager.jsonToBean,
 * leaving success and error handling to subclasses.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.NormalResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class NormalCallback extends Callback<NormalResponse> {


    @Override
    public NormalResponse parseNetworkResponse(Response response, int id) throws Exception {
        // Reading the body consumes it, so a second read is not possible.
        String result = response.body().string();
        NormalResponse normalResponse = JsonManager.jsonToBean(result, NormalResponse.class);
        return normalResponse;
    }
}
