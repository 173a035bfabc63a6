/*
 * Reads the reply text and parses it as a list of HomeBannerRes.DataBean through
 * JsonManager.jsonToList, so subclasses get the nested bean type rather than the outer
 * HomeBannerRes.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.HomeBannerRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class HomeBannerCallback extends Callback<List<HomeBannerRes.DataBean>> {
    @Override
    public List<HomeBannerRes.DataBean> parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the response body and closes it.
        String result=response.body().string();
        List<HomeBannerRes.DataBean> listData= JsonManager.jsonToList(result,HomeBannerRes.DataBean.class);
        return listData;
    }
}
