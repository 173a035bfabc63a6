/*
 * Turns the reply into a single IntegralScoreRes by parsing its body text with
 * JsonManager.jsonToBean; subclasses decide what happens with it.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.IntegralScoreRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class NewIntegralRankCallback extends Callback<IntegralScoreRes>{
    @Override
    public IntegralScoreRes parseNetworkResponse(Response response, int id) throws Exception {
        // The entire body is buffered as one string before parsing begins.
        String result=response.body().string();
        IntegralScoreRes integralScoreRes= JsonManager.jsonToBean(result,IntegralScoreRes.class);
        return integralScoreRes;
    }
}
