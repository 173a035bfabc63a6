/*
 * Base callback that turns an HTTP response into one AdviseCommentRes; subclasses supply
 * onResponse and onError.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AdviseCommentRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AdviseCommentCallback extends Callback<AdviseCommentRes> {
    @Override
    public AdviseCommentRes parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body into memory and consumes it, so it can't be read again.
        String result = response.body().string();
        AdviseCommentRes adviseCommentRes =  JsonManager.jsonToBean(result,AdviseCommentRes.class);
        return adviseCommentRes;
    }
}
