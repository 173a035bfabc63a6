/*
 * Reads the reply text and maps it to a single LikeCountBean with JsonManager.jsonToBean;
 * subclasses supply the response and error handling.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.LikeCountBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LikeCountCallback extends Callback<LikeCountBean> {
    @Override
    public LikeCountBean parseNetworkResponse(Response response, int id) throws Exception {
        // string() loads the entire body into memory.
        String result = response.body().string();
        LikeCountBean likeCountBean =JsonManager.jsonToBean(result,LikeCountBean.class);
        return likeCountBean;
    }
}
