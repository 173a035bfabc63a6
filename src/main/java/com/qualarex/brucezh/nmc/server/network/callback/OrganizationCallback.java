/*
 * Parses a response body into a list of OrganizationBean records; the class is abstract, so it
 * must be subclassed before use.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.entity.OrganizationBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class OrganizationCallback extends Callback<List<OrganizationBean>> {

    @Override
    public List<OrganizationBean> parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body as one string, and the body can be read only once.
        String result = response.body().string();
        List<OrganizationBean> organizationResponse = JsonManager.jsonToList(result, OrganizationBean.class);
        return organizationResponse;
    }


}
