/*
 * Reads the reply as text and parses it into a List of GetLiveRes using JsonManager.jsonToList;
 * GetSelfLiveCallback parses the same element type in the same way.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class GetLiveListCallback extends Callback<List<GetLiveRes>> {

    @Override
    public List<GetLiveRes> parseNetworkResponse(Response response, int id) throws Exception {
        // string() drains the body stream and closes it.
        String result=response.body().string();
        List<GetLiveRes> listData= JsonManager.jsonToList(result,GetLiveRes.class);
        return listData;
    }
}
