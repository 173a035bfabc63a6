/*
 * Turns each HTTP reply into a GoodsCollectResponse by parsing the body text with
 * JsonManager.jsonToBean; subclasses still implement the success and error callbacks.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.GoodsCollectResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GoodsCollectCallback extends Callback<GoodsCollectResponse>{


    @Override
    public GoodsCollectResponse parseNetworkResponse(Response response, int id) throws Exception {
        // The whole body is buffered in memory as one string before parsing.
        String result=response.body().string();
        GoodsCollectResponse collectResponse= JsonManager.jsonToBean(result,GoodsCollectResponse.class);
        return collectResponse;
    }
}
