/*
 * Parses the reply to a request into a PostLiveRes object and returns it as the callback's typed
 * result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.PostLiveRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PostLiveCallback extends Callback<PostLiveRes> {
    @Override
    public PostLiveRes parseNetworkResponse(Response response, int id) throws Exception {
        // The whole body is read as text first, because the parser takes a string rather than a
        // stream.
        String result=response.body().string();
        PostLiveRes res= JsonManager.jsonToBean(result,PostLiveRes.class);
        return res;
    }
}
