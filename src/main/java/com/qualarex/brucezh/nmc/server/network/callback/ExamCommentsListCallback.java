/*
 * Parses a response into a list of the nested ExamCommentsListRes.DataBean type rather than the
 * outer ExamCommentsListRes; subclasses handle the list.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsListRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class ExamCommentsListCallback extends Callback<List<ExamCommentsListRes.DataBean>> {
    @Override
    public List<ExamCommentsListRes.DataBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Each element is parsed as DataBean, and any JsonManager exception propagates out.
        List<ExamCommentsListRes.DataBean> res = JsonManager.jsonToList(result,ExamCommentsListRes.DataBean.class);
        return res;
    }
}
