/*
 * Parses a response into one ExamCommentsRes object; ExamCommentsListCallback instead parses a
 * list of a nested type.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ExamCommentsRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ExamCommentsCallback extends Callback<ExamCommentsRes>{
    @Override
    public ExamCommentsRes parseNetworkResponse(Response response, int id) throws Exception {
        // The whole body is buffered as a string and consumed by this call.
        String result = response.body().string();
        ExamCommentsRes examCommentsRes =  JsonManager.jsonToBean(result,ExamCommentsRes.class);
        return examCommentsRes;
    }
}
