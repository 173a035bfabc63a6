/*
 * Parses the whole response text into a list of AllMyActiveResponse, the outer response type
 * itself rather than a nested bean.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AllMyActiveResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class AllMyActiveCallback extends Callback<List<AllMyActiveResponse>> {
    @Override
    public List<AllMyActiveResponse> parseNetworkResponse(Response response, int id) throws Exception {

        // Reading the body as a string consumes it, so this must stay the only read.
        String result = response.body().string();
        List<AllMyActiveResponse> activeResponse = JsonManager.jsonToList(result, AllMyActiveResponse.class);
        return activeResponse;
    }
}
