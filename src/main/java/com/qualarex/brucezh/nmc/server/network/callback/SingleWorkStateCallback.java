/*
 * Maps a response body onto a single WorkRes object, while WorKCall and WorkStateCallback parse
 * the same type as a list.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SingleWorkStateCallback extends Callback<WorkRes> {
    @Override
    public WorkRes parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Parsing exceptions pass through the declared throws Exception.
        WorkRes workRes= JsonManager.jsonToBean(result, WorkRes.class);
        return workRes;
    }
}
