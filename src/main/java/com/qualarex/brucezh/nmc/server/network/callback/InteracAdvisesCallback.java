/*
 * Reads the reply body and parses it into a List of InteracAdvisesRes.DataBean with
 * JsonManager.jsonToList, so subclass handlers get the nested bean type.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.InteracAdvisesRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class InteracAdvisesCallback extends Callback<List<InteracAdvisesRes.DataBean>>{


    @Override
    public List<InteracAdvisesRes.DataBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // The body was already consumed on the line above, so parsing works only from the saved
        // string.
        List<InteracAdvisesRes.DataBean> res = JsonManager.jsonToList(result, InteracAdvisesRes.DataBean.class);
        return res;
    }
}
