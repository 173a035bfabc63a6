/*
 * Parses the body of a reply into a UserInfoResponse object and returns it directly as the
 * callback result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.UserInfoResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserInfoCallback extends Callback<UserInfoResponse> {
    @Override
    public UserInfoResponse parseNetworkResponse(Response response, int id) throws Exception {
        // Reading consumes the body, so it is read once into result.
        String result=response.body().string();
       return JsonManager.jsonToBean(result,UserInfoResponse.class);
    }
}
