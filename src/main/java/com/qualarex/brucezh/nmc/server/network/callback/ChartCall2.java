/*
 * Parses a response into a single ChartRes.ChartBean, the one-object counterpart of ChartCall's
 * list; subclasses add handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ChartRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ChartCall2 extends Callback<ChartRes.ChartBean>{
    @Override
    public ChartRes.ChartBean parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // A parse failure is thrown out of this method instead of producing a bean.
        ChartRes.ChartBean chartBean =  JsonManager.jsonToBean(result,ChartRes.ChartBean.class);
        return chartBean;
    }
}
