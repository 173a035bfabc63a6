/*
 * Reads the reply body as text and parses it into a GetZanPeopleRes object through
 * JsonManager.jsonToBean for the subclass's response handler.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.GetZanPeopleRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GetZanPeopleCallback extends Callback<GetZanPeopleRes> {
    @Override
    public GetZanPeopleRes parseNetworkResponse(Response response, int id) throws Exception {
        // This read consumes the body, so it happens once.
        String result = response.body().string();
        GetZanPeopleRes zanPeopleRes = JsonManager.jsonToBean(result,GetZanPeopleRes.class);
        return zanPeopleRes;
    }
}
