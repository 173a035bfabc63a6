/*
 * Parses a response into a list of EmptyRes, the same type EmptyResCall parses singly; subclasses
 * handle the result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class AttendStatusCall extends Callback<List<EmptyRes>> {
    @Override
    public List<EmptyRes> parseNetworkResponse(Response response, int id) throws Exception {
        // The body is consumed by this read, so it must remain the only one.
        String result = response.body().string();
        List<EmptyRes> listData = JsonManager.jsonToList(result, EmptyRes.class);
        return listData;
    }
}
