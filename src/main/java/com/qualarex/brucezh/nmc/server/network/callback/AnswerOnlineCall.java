/*
 * Parses a response into a list of NewAnswerBean entities; subclasses decide what happens on
 * success or error.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.NewAnswerBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class AnswerOnlineCall extends Callback<List<NewAnswerBean>> {
    
    @Override
    public List<NewAnswerBean> parseNetworkResponse(Response response, int id) throws Exception {
        // The full body is buffered as text before parsing, and reading it consumes the body.
        String result = response.body().string();
        List<NewAnswerBean> listData = JsonManager.jsonToList(result, NewAnswerBean.class);
        return listData;
    }
}
