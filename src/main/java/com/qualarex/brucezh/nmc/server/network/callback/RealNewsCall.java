/*
 * Parses a response body into a list of RealNewsRes.RealNewsBean entries and returns that list as
 * the callback's typed result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.RealNewsRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class RealNewsCall extends Callback<List<RealNewsRes.RealNewsBean>> {

    @Override
    public List<RealNewsRes.RealNewsBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Exceptions from reading the body or converting it are not caught here, so they leave
        // through the throws clause.
        List<RealNewsRes.RealNewsBean> listData= JsonManager.jsonToList(result, RealNewsRes.RealNewsBean.class);
        return listData;
    }
}
