/*
 * Converts the reply into a List of OnlineAnswerRes.AnswerBean with JsonManager.jsonToList;
 * OnlineAnswerCallback instead parses a single OnlineAnswerResponse object.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.OnlineAnswerRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class OnlineAnswerCall extends Callback<List<OnlineAnswerRes.AnswerBean>>{

    @Override
    public List<OnlineAnswerRes.AnswerBean> parseNetworkResponse(Response response, int id) throws Exception {
        // OkHttp's string() drains the whole body into memory and closes it, so it can be called
        // once per response.
        String result=response.body().string();
        List<OnlineAnswerRes.AnswerBean> listData= JsonManager.jsonToList(result,OnlineAnswerRes.AnswerBean.class);
        return listData;
    }
}
