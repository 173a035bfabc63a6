/*
 * Reads the reply and parses it into a single HelpRes via JsonManager.jsonToBean, for subclasses
 * to handle.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.HelpRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HelpCall extends Callback<HelpRes>{

    @Override
    public HelpRes parseNetworkResponse(Response response, int id) throws Exception {
        // This read consumes the body, and it cannot be read again.
        String result=response.body().string();
        HelpRes helpRes= JsonManager.jsonToBean(result,HelpRes.class);
        return helpRes;
    }
}
