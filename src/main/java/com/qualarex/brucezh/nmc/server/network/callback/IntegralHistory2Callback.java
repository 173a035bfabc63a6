/*
 * Parses the reply into a List of IntegralDetailRes.IntegralScoreBean with JsonManager.jsonToList,
 * for subclasses to use in their response handler.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class IntegralHistory2Callback extends Callback<List<IntegralDetailRes.IntegralScoreBean>> {

    @Override
    public List<IntegralDetailRes.IntegralScoreBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // The class argument types the elements, since List's generic type is erased.
        List<IntegralDetailRes.IntegralScoreBean> list = JsonManager.jsonToList(result,
                IntegralDetailRes.IntegralScoreBean.class);
        return list;
    }
}
