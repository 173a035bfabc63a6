/*
 * Produces a list of PioneerRes.PioneerBean items by passing the response body text to
 * JsonManager.jsonToList.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.PioneerRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class PioneerCallback2 extends Callback<List<PioneerRes.PioneerBean>> {
    @Override
    public List<PioneerRes.PioneerBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class is passed explicitly because the generic list type alone does not say
        // at runtime what to build.
        List<PioneerRes.PioneerBean> list=JsonManager.jsonToList(result, PioneerRes.PioneerBean.class);
        return list;
    }
}
