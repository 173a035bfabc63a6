/*
 * Reads a response body and turns it into a list of QuestionRes.DataBean items for this abstract
 * okhttp-utils callback.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class QuestionCallback extends Callback<List<QuestionRes.DataBean>> {
    @Override
    public List<QuestionRes.DataBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Parsing errors propagate out of this method through its declared throws Exception.
        List<QuestionRes.DataBean> res= JsonManager.jsonToList(result, QuestionRes.DataBean.class);
        return res;
    }
}
