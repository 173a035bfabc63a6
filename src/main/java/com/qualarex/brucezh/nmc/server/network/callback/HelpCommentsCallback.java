/*
 * Parses the reply body into one HelpCommentsRes object with JsonManager.jsonToBean, not a list,
 * so subclasses receive the whole response object.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.HelpCommentsRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HelpCommentsCallback extends Callback<HelpCommentsRes> {

    @Override
    public HelpCommentsRes parseNetworkResponse(Response response, int id) throws Exception {
        // Reading the body as a string pulls all of it into memory.
        String result=response.body().string();
        HelpCommentsRes res= JsonManager.jsonToBean(result,HelpCommentsRes.class);
        return res;
    }
}
