/*
 * Parses an HTTP response body into a list of ActiveOrgRes2.DataBean items and returns it as the
 * callback's typed result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ActiveOrgRes2;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class OrganizationCallback2 extends Callback<List<ActiveOrgRes2.DataBean>> {
    @Override
    public List<ActiveOrgRes2.DataBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // Any exception from reading or parsing is not caught here and leaves the method through
        // its throws clause.
        List<ActiveOrgRes2.DataBean> organizationResponse = JsonManager.jsonToList(result, ActiveOrgRes2.DataBean.class);
        return organizationResponse;
    }
}
