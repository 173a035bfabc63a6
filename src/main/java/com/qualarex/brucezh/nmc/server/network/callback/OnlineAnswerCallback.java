/*
 * Parses the reply into one OnlineAnswerResponse through JsonManager.jsonToBean, whereas
 * OnlineAnswerCall builds a list of answer beans.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.OnlineAnswerResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class OnlineAnswerCallback extends Callback<OnlineAnswerResponse> {
    @Override
    public OnlineAnswerResponse parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read completely as text before parsing, and this read consumes it.
        String result = response.body().string();
        OnlineAnswerResponse answerResponse = JsonManager.jsonToBean(result, OnlineAnswerResponse.class);
        return answerResponse;
    }
}
