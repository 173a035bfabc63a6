/*
 * Parses a response into a list of the nested EmptyListRes.EmptyBean type, not the outer
 * EmptyListRes; subclasses handle the outcome.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyListRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class EmptyListCall extends Callback<List<EmptyListRes.EmptyBean>>{
    @Override
    public List<EmptyListRes.EmptyBean> parseNetworkResponse(Response response, int id) throws Exception {
        // string() buffers the entire body and consumes it, so it cannot be read again.
        String result = response.body().string();
        List<EmptyListRes.EmptyBean> listData =  JsonManager.jsonToList(result,EmptyListRes.EmptyBean.class);
        return listData;
    }
}
