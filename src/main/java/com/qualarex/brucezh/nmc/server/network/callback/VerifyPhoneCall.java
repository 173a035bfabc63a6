/*
 * Parses the response body into a VerifyPhoneRes object with UtilGson.GsonToBean rather than the
 * JsonManager helper.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.response.VerifyPhoneRes;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class VerifyPhoneCall extends Callback<VerifyPhoneRes> {
    @Override
    public VerifyPhoneRes parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Exceptions from the parser are not handled here and leave through the throws clause.
        VerifyPhoneRes verifyPhoneRes=UtilGson.GsonToBean(result,VerifyPhoneRes.class);
        return verifyPhoneRes;
    }
}
