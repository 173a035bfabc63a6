/*
 * Turns a response body into a list of CommentContentResponse objects; concrete subclasses decide
 * what to do with the list or an error.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.CommentContentResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class CommentContentCallback extends Callback<List<CommentContentResponse>> {
    @Override
    public List<CommentContentResponse> parseNetworkResponse(Response response, int id) throws Exception {

        // The whole body is buffered as one string and consumed by this call.
        String result = response.body().string();
        List<CommentContentResponse> listData = JsonManager.jsonToList(result, CommentContentResponse.class);
        return listData;
    }
}
