/*
 * Parses a response body into one AnswerCommitResponse object; subclasses supply the success and
 * error handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AnswerCommitResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AnswersCommitCallback extends Callback<AnswerCommitResponse> {
    @Override
    public AnswerCommitResponse parseNetworkResponse(Response response, int id) throws Exception {
        // string() pulls the entire body into memory and consumes it, so it is read only here.
        String result = response.body().string();
        AnswerCommitResponse  commitResponse =  JsonManager.jsonToBean(result,AnswerCommitResponse.class);
        return commitResponse;
    }
}
