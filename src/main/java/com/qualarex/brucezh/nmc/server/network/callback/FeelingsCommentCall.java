/*
 * Parses a JSON array reply into a List of FeelingsCommentBean with JsonManager.jsonToList, so
 * subclass handlers receive comment objects rather than raw text.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.FeelingsCommentBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class FeelingsCommentCall extends Callback<List<FeelingsCommentBean>> {

    @Override
    public List<FeelingsCommentBean> parseNetworkResponse(Response response, int id) throws Exception {
        // The body text is read in full before parsing, and this read consumes it.
        String result=response.body().string();
        List<FeelingsCommentBean> listData= JsonManager.jsonToList(result,FeelingsCommentBean.class);
        return listData;
    }
}
