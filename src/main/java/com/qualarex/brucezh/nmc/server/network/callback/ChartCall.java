/*
 * Parses a response into a list of the nested ChartRes.ChartBean type; ChartCall2 parses the same
 * type as a single object.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ChartRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class ChartCall extends Callback<List<ChartRes.ChartBean>>{
    @Override
    public List<ChartRes.ChartBean> parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read fully as text and consumed here.
        String result = response.body().string();
        List<ChartRes.ChartBean> list =  JsonManager.jsonToList(result,ChartRes.ChartBean.class);
        return list;
    }
}
