/*
 * Parses the reply into one QuestionRes.DataBean, the nested type rather than the outer
 * QuestionRes, using JsonManager.jsonToBean.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetSingleQuestionCallback extends Callback<QuestionRes.DataBean> {

    @Override
    public QuestionRes.DataBean parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The whole body text is mapped onto DataBean itself.
        QuestionRes.DataBean res=JsonManager.jsonToBean(result,QuestionRes.DataBean.class);
        return res;
    }
}
