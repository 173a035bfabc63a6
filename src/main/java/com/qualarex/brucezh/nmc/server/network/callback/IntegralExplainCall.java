/*
 * Converts the reply body into a List of IntegralExplainRes through JsonManager.jsonToList, so
 * subclasses receive typed entries instead of the raw JSON text.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.IntegralExplainRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class IntegralExplainCall extends Callback<List<IntegralExplainRes>> {

    @Override
    public List<IntegralExplainRes> parseNetworkResponse(Response response, int id) throws Exception {
        // OkHttp's string() buffers the whole body and closes it after reading.
        String result=response.body().string();
        List<IntegralExplainRes> explainRes= JsonManager.jsonToList(result,IntegralExplainRes.class);
        return explainRes;
    }
}
