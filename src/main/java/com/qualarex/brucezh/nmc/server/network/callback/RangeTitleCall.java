/*
 * Maps the body of an HTTP reply onto a list of TitleRes.TitleBean entries, which becomes this
 * callback's result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.TitleRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class RangeTitleCall extends Callback<List<TitleRes.TitleBean>> {

    @Override
    public List<TitleRes.TitleBean> parseNetworkResponse(Response response, int id) throws Exception {
        // string() loads the full body into memory before parsing begins.
        String result=response.body().string();
        List<TitleRes.TitleBean> listData=JsonManager.jsonToList(result, TitleRes.TitleBean.class);
        return listData;
    }

}
