/*
 * Turns the reply into a LoginRegisterResponse via JsonManager.jsonToBean; its code is identical
 * to ModifyPwdCallback's and parses the same response type.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.LoginRegisterResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ForgetCallback extends Callback<LoginRegisterResponse> {

    @Override
    public LoginRegisterResponse parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once as a string and passed straight to the parser.
        String result=response.body().string();
        return JsonManager.jsonToBean(result,LoginRegisterResponse.class);
    }
}
