/*
 * Abstract callback parsing a response into one AttendScoreRes, which the caller's subclass
 * receives in onResponse.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.AttendScoreRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AttendScoreCall extends Callback<AttendScoreRes> {
    @Override
    public AttendScoreRes parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // A malformed body makes JsonManager throw, and the exception leaves this method.
        AttendScoreRes attendScoreRes = JsonManager.jsonToBean(result, AttendScoreRes.class);
        return attendScoreRes;
    }
}
