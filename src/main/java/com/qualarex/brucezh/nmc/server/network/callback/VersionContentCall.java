/*
 * Converts the response body into one VersionRes object through JsonManager.jsonToBean for this
 * abstract callback.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.VersionRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class VersionContentCall extends Callback<VersionRes> {
    @Override
    public VersionRes parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body and consumes it.
        String result=response.body().string();
        VersionRes versionRes= JsonManager.jsonToBean(result,VersionRes.class);
        return versionRes;
    }
}
