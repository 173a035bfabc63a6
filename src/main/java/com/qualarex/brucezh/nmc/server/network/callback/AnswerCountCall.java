/*
 * Callback base whose parse step yields one AnswerCountRes object from the response text; the
 * handlers are left to subclasses.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AnswerCountRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AnswerCountCall extends Callback<AnswerCountRes>{
    @Override
    public AnswerCountRes parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // An exception from JsonManager propagates out, so no partial result is returned.
        AnswerCountRes answerCountRes =  JsonManager.jsonToBean(result,AnswerCountRes.class);
        return answerCountRes;
    }
}
