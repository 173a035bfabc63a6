/*
 * Reads the response body and maps it to a single PermissionRes object, which becomes this
 * callback's result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.PermissionRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PermissionCall extends Callback<PermissionRes> {
    @Override
    public PermissionRes parseNetworkResponse(Response response, int id) throws Exception {
        // Reading and parsing happen in one expression, and a failure in either is thrown to the
        // caller.
        PermissionRes permissionRes= JsonManager.jsonToBean(response.body().string(),PermissionRes.class);
        return permissionRes;
    }
}
