/*
 * Parses a response body into one CommentBean entity; subclasses supply onResponse and onError.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.CommentBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CommentCallback extends Callback<CommentBean> {
    @Override
    public CommentBean parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Exceptions from JsonManager propagate out of this parse step.
        return JsonManager.jsonToBean(result,CommentBean.class);
    }
}
