/*
 * Turns the response body into a list of WorkRes entries through JsonManager.jsonToList, while
 * SingleWorkStateCallback parses one WorkRes instead.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class WorkStateCallback extends Callback<List<WorkRes>> {
    @Override
    public List<WorkRes> parseNetworkResponse(Response response, int id) throws Exception {
        // This read buffers the whole body and consumes it.
        String result=response.body().string();
        List<WorkRes> listData= JsonManager.jsonToList(result, WorkRes.class);
        return listData;
    }
}
