/*
 * Parses the reply body into one LikeBean entity through JsonManager.jsonToBean, for subclasses to
 * use in their handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.LikeBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LikeCallback extends Callback<LikeBean>{



    @Override
    public LikeBean parseNetworkResponse(Response response, int id) throws Exception {
        // After this read the body cannot be read again.
        String result = response.body().string();
        LikeBean likeBean =JsonManager.jsonToBean(result,LikeBean.class);
        return likeBean;
    }
}
