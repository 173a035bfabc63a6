/*
 * Converts the response body into one UploadExamImageRes object and returns it as the callback's
 * typed result.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.UploadExamImageRes;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UploadExamImageCallback extends Callback<UploadExamImageRes> {
    @Override
    public UploadExamImageRes parseNetworkResponse(Response response, int id) throws Exception {
        // The whole body is loaded as a string before parsing, and it cannot be read twice.
        String result=response.body().string();
        UploadExamImageRes res= JsonManager.jsonToBean(result, UploadExamImageRes.class);
        return res;
    }
}
