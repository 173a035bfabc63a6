/*
 * Turns the response body into a list of RankRes.RankBean items through JsonManager.jsonToList.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.RankRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class RankCall extends Callback<List<RankRes.RankBean>> {
    @Override
    public List<RankRes.RankBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class has to be given explicitly because generic types are erased at
        // runtime.
        List<RankRes.RankBean> listData= JsonManager.jsonToList(result, RankRes.RankBean.class);
        return listData;
    }

}
