/*
 * Reads the full response body and decodes it into one LoginRegisterResponse object for this
 * abstract okhttp-utils callback.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.LoginRegisterResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RegisterCall extends Callback<LoginRegisterResponse> {

    @Override
    public LoginRegisterResponse parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be consumed only once, so its text is kept in result for the parser.
        String result = response.body().string();
        LoginRegisterResponse loginRegisterResponse = JsonManager.jsonToBean(result, LoginRegisterResponse.class);
        return loginRegisterResponse;
    }

}
