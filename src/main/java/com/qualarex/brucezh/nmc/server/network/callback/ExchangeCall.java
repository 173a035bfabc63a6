/*
 * Converts a reply whose body is a JSON list into a List of ExchangeRes.ExchangeBean via
 * JsonManager.jsonToList, and leaves handling of the list to subclasses.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ExchangeRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class ExchangeCall extends Callback<List<ExchangeRes.ExchangeBean>> {

    @Override
    public List<ExchangeRes.ExchangeBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class must be passed because List's type argument is erased at run time.
        List<ExchangeRes.ExchangeBean> listData= JsonManager.jsonToList(result,ExchangeRes.ExchangeBean.class);
        return listData;
    }
}
