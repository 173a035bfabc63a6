/*
 * Reads the reply body and builds a List of GetAdviseCommentRes from it with
 * JsonManager.jsonToList; subclasses receive the list in their response handler.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.GetAdviseCommentRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class GetAdviseCommentsCallback extends Callback<List<GetAdviseCommentRes>> {
    @Override
    public List<GetAdviseCommentRes> parseNetworkResponse(Response response, int id) throws Exception {
        // Reading the body consumes it, so this must happen exactly once per response.
        String result = response.body().string();
        List<GetAdviseCommentRes> listData =JsonManager.jsonToList(result,GetAdviseCommentRes.class);
        return listData;
    }
}
