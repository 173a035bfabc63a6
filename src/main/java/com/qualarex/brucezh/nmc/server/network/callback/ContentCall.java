/*
 * Parses a response into a list of ContentRes; only the parse step lives here, the handlers in
 * subclasses.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ContentRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class ContentCall extends Callback<List<ContentRes>>{
    
    @Override
    public List<ContentRes> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Each element is parsed as ContentRes; a parse error propagates as an exception.
        List<ContentRes> list =  JsonManager.jsonToList(result,ContentRes.class);
        return list;
    }
}
