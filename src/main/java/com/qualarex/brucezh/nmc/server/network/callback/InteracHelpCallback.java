/*
 * Converts a JSON list reply into InteracHelpRes.DataBean items using JsonManager.jsonToList, in
 * the same way as InteracAdvisesCallback but with a different element type.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.InteracHelpRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class InteracHelpCallback extends Callback<List<InteracHelpRes.DataBean>>{

    @Override
    public List<InteracHelpRes.DataBean> parseNetworkResponse(Response response, int id) throws Exception {
        // The full body is read into one string, which consumes the stream.
        String result = response.body().string();
        List<InteracHelpRes.DataBean> res = JsonManager.jsonToList(result, InteracHelpRes.DataBean.class);
        return res;
    }
}
