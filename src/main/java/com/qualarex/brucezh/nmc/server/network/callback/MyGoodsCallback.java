/*
 * Reads the whole reply body as text and parses it into one MyGoodsResponse with
 * JsonManager.jsonToBean for the subclass handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.MyGoodsResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MyGoodsCallback extends Callback<MyGoodsResponse> {
    @Override
    public MyGoodsResponse parseNetworkResponse(Response response, int id) throws Exception {
        // This call consumes and closes the body, so the body is read only here.
        String result=response.body().string();
        MyGoodsResponse myGoodsResponse= JsonManager.jsonToBean(result,MyGoodsResponse.class);
        return myGoodsResponse;
    }
}
