/*
 * Maps a JSON list reply to GetAdviseZanRes items through JsonManager.jsonToList, so the abstract
 * subclass works with typed objects instead of raw text.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.GetAdviseZanRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class GetAdviseZanCallback extends Callback<List<GetAdviseZanRes>>{
    @Override
    public List<GetAdviseZanRes> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // jsonToList takes the element class because Java erases List's type argument.
        List<GetAdviseZanRes> listData =JsonManager.jsonToList(result,GetAdviseZanRes.class);
        return listData;
    }
}
