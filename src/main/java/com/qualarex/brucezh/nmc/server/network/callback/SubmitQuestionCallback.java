/*
 * Reads the reply body and parses it into one SubmitQuestionRes object through
 * JsonManager.jsonToBean.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.SubmitQuestionRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SubmitQuestionCallback extends Callback<SubmitQuestionRes> {
    @Override
    public SubmitQuestionRes parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Any exception here propagates out through the method's throws clause.
        SubmitQuestionRes res= JsonManager.jsonToBean(result, SubmitQuestionRes.class);
        return res;
    }
}
