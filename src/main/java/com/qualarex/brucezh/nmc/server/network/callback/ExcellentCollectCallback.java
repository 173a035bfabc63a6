/*
 * Parses each HTTP reply body into a single ExcellentResponse through JsonManager.jsonToBean;
 * because the class is abstract, subclasses supply the success and error handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ExcellentResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ExcellentCollectCallback extends Callback<ExcellentResponse>{
    @Override
    public ExcellentResponse parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body into memory and consumes it, so it can be called only
        // once.
        String result = response.body().string();
        ExcellentResponse excellentResponse = JsonManager.jsonToBean(result,ExcellentResponse.class);
        return excellentResponse;
    }
}
