/*
 * Parses the response body into a list of WorkRes objects, the same conversion that
 * WorkStateCallback performs.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class WorKCall extends Callback<List<WorkRes>> {
    @Override
    public List<WorkRes> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class is passed because the type argument of the list is erased at runtime.
        List<WorkRes> listData=JsonManager.jsonToList(result,WorkRes.class);
        return listData;
    }
}
