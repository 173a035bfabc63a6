/*
 * Reads the full reply text and maps it onto one FeelingsnRes object with JsonManager.jsonToBean;
 * subclasses handle the parsed result and any failures.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.FeelingsnRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class FeelingsCallback extends Callback<FeelingsnRes> {
    @Override
    public FeelingsnRes parseNetworkResponse(Response response, int id) throws Exception {
        // Any exception from reading or parsing propagates out of this method, as its throws
        // clause allows.
        String result = response.body().string();
        FeelingsnRes res =
                JsonManager.jsonToBean(result, FeelingsnRes.class);
        return res;
    }
}
