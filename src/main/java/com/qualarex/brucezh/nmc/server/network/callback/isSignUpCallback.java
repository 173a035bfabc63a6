/*
 * Turns the body of a registration or participation search reply into a list of ActiveBean through
 * JsonManager. The subclass supplies only the result and error handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.isSignUpResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

/**
 * The reply of the registration and participation searches, a list of ActiveBean.
 */
public abstract class isSignUpCallback extends Callback<List<isSignUpResponse.ActiveBean>> {
    @Override
    public List<isSignUpResponse.ActiveBean> parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once, so it is read here into a string.
        String result = response.body().string();
        return JsonManager.jsonToList(result, isSignUpResponse.ActiveBean.class);
    }
}
