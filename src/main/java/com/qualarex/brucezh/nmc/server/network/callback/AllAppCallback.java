/*
 * Parses a response body into a list of ChildrenBean; AllAppMenuPresenter subclasses it inline to
 * forward the list or failure to its view.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class AllAppCallback extends Callback<List<ChildrenBean>> {
    @Override
    public List<ChildrenBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Parse errors from JsonManager propagate out of this method.
        return JsonManager.jsonToList(result, ChildrenBean.class);
    }
}
