/*
 * Parses a response body into a list of the nested AllActiveResponse.ActiveBean type, not the
 * outer AllActiveResponse; subclasses handle the result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AllActiveResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class AllActiveCallback extends Callback<List<AllActiveResponse.ActiveBean>> {
    @Override
    public List<AllActiveResponse.ActiveBean> parseNetworkResponse(Response response, int id) throws Exception {
        // Bodies are one-shot in OkHttp, so this string is the only read of it.
        String result = response.body().string();
        List<AllActiveResponse.ActiveBean> listData = JsonManager.jsonToList(result, AllActiveResponse.ActiveBean.class);
        return listData;
    }
}
