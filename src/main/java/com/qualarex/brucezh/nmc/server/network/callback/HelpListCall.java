/*
 * Builds a List of HelpListRes.HelpListBean from a JSON array reply using JsonManager.jsonToList;
 * this HelpListRes comes from the async package, not the response package.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.HelpListRes;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class HelpListCall extends Callback<List<HelpListRes.HelpListBean>>{

    @Override
    public List<HelpListRes.HelpListBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class lets the parser build typed beans despite generic type erasure.
        List<HelpListRes.HelpListBean> listBeen=JsonManager.jsonToList(result,HelpListRes.HelpListBean.class);
        return listBeen;
    }
}
