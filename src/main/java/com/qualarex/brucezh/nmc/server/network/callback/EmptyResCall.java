/*
 * Parses a response body into one EmptyRes object; AttendStatusCall parses the same type as a
 * list.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class EmptyResCall extends Callback<EmptyRes>{
    @Override
    public EmptyRes parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Parse exceptions from JsonManager leave this method uncaught.
        EmptyRes emptyRes =  JsonManager.jsonToBean(result,EmptyRes.class);
        return emptyRes;
    }
}
