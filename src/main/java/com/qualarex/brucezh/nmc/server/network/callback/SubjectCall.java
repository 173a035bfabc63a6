/*
 * Turns the response body into a list of SubjectRes.SubjectBean entries for this abstract
 * okhttp-utils callback to deliver.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.SubjectRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class SubjectCall extends Callback<List<SubjectRes.SubjectBean>> {
    @Override
    public List<SubjectRes.SubjectBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // The element class must be given explicitly because the type argument of List is erased
        // at runtime.
        List<SubjectRes.SubjectBean> listBeen=JsonManager.jsonToList(result, SubjectRes.SubjectBean.class);
        return listBeen;
    }
}
