/*
 * Parses the full body of a response into one SignWeekCountRes object and returns it without
 * further checks.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.SignWeekCountRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SignWeekCountCallback extends Callback<SignWeekCountRes> {
    @Override
    public SignWeekCountRes parseNetworkResponse(Response response, int id) throws Exception {
        // The body is loaded entirely into memory as text first.
        String result=response.body().string();
        return  JsonManager.jsonToBean(result,SignWeekCountRes.class);
    }
}
