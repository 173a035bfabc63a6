/*
 * Parses a response into a list of the nested CollectRes2.CollectBean type rather than the outer
 * CollectRes2; subclasses handle the list.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.CollectRes2;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class CollectCall2 extends Callback<List<CollectRes2.CollectBean>>{
    
    @Override
    public List<CollectRes2.CollectBean> parseNetworkResponse(Response response, int id) throws Exception {
        // Consuming the body here means it cannot be read a second time.
        String result = response.body().string();
        List<CollectRes2.CollectBean> listData =  JsonManager.jsonToList(result,CollectRes2.CollectBean.class);
        return listData;
    }
}
