/*
 * Callback base that decodes a response into one ChangePhoneResponse2; only the parse step is
 * defined here.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ChangePhoneResponse2;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ChangePhoneCallback2 extends Callback<ChangePhoneResponse2> {
    @Override
    public ChangePhoneResponse2 parseNetworkResponse(Response response, int id) throws Exception {
        // string() buffers and consumes the whole body, so no other code can read it afterwards.
        String result = response.body().string();
        return JsonManager.jsonToBean(result,ChangePhoneResponse2.class);
    }
}
