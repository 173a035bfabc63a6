/*
 * Parses a JSON array reply into a List of NewsRes.NewsBean with JsonManager.jsonToList, so
 * subclasses get the nested bean type.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.NewsRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class NewsCallback2 extends Callback<List<NewsRes.NewsBean>> {

    @Override
    public List<NewsRes.NewsBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class argument tells the parser which type to build for each entry.
        List<NewsRes.NewsBean> listData=JsonManager.jsonToList(result,NewsRes.NewsBean.class);
        return listData;
    }
}
