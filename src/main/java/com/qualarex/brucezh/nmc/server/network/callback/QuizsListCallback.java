/*
 * Decodes the response body into a list of QuizsListRes objects, where the element type is the
 * top-level response class itself.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.QuizsListRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class QuizsListCallback extends Callback<List<QuizsListRes>> {
    @Override
    public List<QuizsListRes> parseNetworkResponse(Response response, int id) throws Exception {
        // This read consumes the body, which cannot be read a second time.
        String result=response.body().string();
        List<QuizsListRes> list= JsonManager.jsonToList(result, QuizsListRes.class);
        return list;
    }
}
