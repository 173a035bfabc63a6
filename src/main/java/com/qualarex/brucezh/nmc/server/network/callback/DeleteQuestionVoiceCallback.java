/*
 * Parses a response into one DeleteQuestionVoiceRes object; subclasses provide success and error
 * handling.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.DeleteQuestionVoiceRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class DeleteQuestionVoiceCallback extends Callback<DeleteQuestionVoiceRes> {
    @Override
    public DeleteQuestionVoiceRes parseNetworkResponse(Response response, int id) throws Exception {
        // Reading string() consumes the body, so this is its only read; JsonManager errors then
        // propagate.
        String result = response.body().string();
        DeleteQuestionVoiceRes res = JsonManager.jsonToBean(result,DeleteQuestionVoiceRes.class);
        return res;
    }
}
