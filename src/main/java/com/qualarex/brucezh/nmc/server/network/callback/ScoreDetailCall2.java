/*
 * Parses the response body into a list of ScoreDetailRes2.ScoreBean items, using
 * UtilGson.jsonToList instead of the JsonManager helper that most neighbouring callbacks use.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.response.ScoreDetailRes2;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class ScoreDetailCall2 extends Callback<List<ScoreDetailRes2.ScoreBean>> {
    @Override
    public List<ScoreDetailRes2.ScoreBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class is passed so the parser knows what to build despite type erasure.
        List<ScoreDetailRes2.ScoreBean> listData= UtilGson.jsonToList(result, ScoreDetailRes2.ScoreBean.class);
        return listData;
    }
}
