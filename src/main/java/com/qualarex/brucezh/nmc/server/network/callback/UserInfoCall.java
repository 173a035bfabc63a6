/*
 * Decodes the response body into a UserInfoRes object, while UserInfoCallback does the same for
 * the separate UserInfoResponse type.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.UserInfoRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserInfoCall extends Callback<UserInfoRes> {
    @Override
    public UserInfoRes parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Parse failures are not caught and propagate through the throws clause.
        UserInfoRes userInfoResponse= JsonManager.jsonToBean(result, UserInfoRes.class);
        return userInfoResponse;
    }
}
