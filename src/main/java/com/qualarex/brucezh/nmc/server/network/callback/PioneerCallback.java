/*
 * Converts the body of a reply into one PioneerResponse object through JsonManager.jsonToBean.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.PioneerResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PioneerCallback extends Callback<PioneerResponse> {

    @Override
    public PioneerResponse parseNetworkResponse(Response response, int id) throws Exception {
        // This read consumes the body string, and it cannot be read again from the same response.
        String result=response.body().string();
        PioneerResponse pioneerResponse= JsonManager.jsonToBean(result,PioneerResponse.class);
        return pioneerResponse;
    }
}
