/*
 * Parses the response body into a list of SubjectRes2.SubjectBean items, following the same path
 * as SubjectCall but with a different element class.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.SubjectRes2;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class SubjectCall2 extends Callback<List<SubjectRes2.SubjectBean>> {
    @Override
    public List<SubjectRes2.SubjectBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Failures in reading or parsing leave the method uncaught through its throws clause.
        List<SubjectRes2.SubjectBean> listBeen=JsonManager.jsonToList(result, SubjectRes2.SubjectBean.class);
        return listBeen;
    }
}
