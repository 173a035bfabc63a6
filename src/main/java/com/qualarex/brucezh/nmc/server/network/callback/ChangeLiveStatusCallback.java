/*
 * Parses a response body into one GetLiveRes and returns it directly; subclasses implement the
 * handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ChangeLiveStatusCallback extends Callback<GetLiveRes> {
    @Override
    public GetLiveRes parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Parsing errors from JsonManager propagate out of this method.
        return JsonManager.jsonToBean(result,GetLiveRes.class);
    }
}
