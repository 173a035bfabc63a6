/*
 * Parses a response body directly as the nested QuestionRes.DataBean type, not the outer
 * QuestionRes; subclasses add handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class EditQuestionCallback extends Callback<QuestionRes.DataBean> {
    @Override
    public QuestionRes.DataBean parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once as text and consumed by that read.
        String result = response.body().string();
        QuestionRes.DataBean res = JsonManager.jsonToBean(result,QuestionRes.DataBean.class);
        return res;
    }
}
