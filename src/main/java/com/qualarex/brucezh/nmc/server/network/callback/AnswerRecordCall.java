/*
 * Turns a response body into a list of NewAnswerRecordRes records, leaving onResponse and onError
 * to each concrete subclass.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.NewAnswerRecordRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class AnswerRecordCall extends Callback<List<NewAnswerRecordRes>>{
    
    @Override
    public List<NewAnswerRecordRes> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Elements are parsed as NewAnswerRecordRes itself; any exception from JsonManager
        // propagates.
        List<NewAnswerRecordRes> listData = JsonManager.jsonToList(result, NewAnswerRecordRes.class);
        return listData;
    }
}
