/*
 * Parses the reply into an IntegralHistoryResponse via JsonManager.jsonToBean and writes the
 * parsed object to the debug log before returning it to the subclass handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.IntegralHistoryResponse;
import com.qualarex.brucezh.nmc.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class IntegralHistoryCallback extends Callback<IntegralHistoryResponse> {

    @Override
    public IntegralHistoryResponse parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        IntegralHistoryResponse historyResponse= JsonManager.jsonToBean(result,IntegralHistoryResponse.class);
        // The log text comes from the object's toString through string concatenation; a null
        // result prints as "null" instead of throwing.
        LogUtil.d("result:"+historyResponse);
        return historyResponse;
    }
}
