/*
 * Decodes one PartyLearnBannerResponse object from the full response body text for an okhttp-utils
 * request callback.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.PartyLearnBannerResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PartyLearnBannerCallback extends Callback<PartyLearnBannerResponse> {
    @Override
    public  PartyLearnBannerResponse parseNetworkResponse(Response response, int id) throws Exception {
        // Buffers the whole body in memory, so a very large reply costs its full size as a string.
        String result=response.body().string();
        PartyLearnBannerResponse bannerResponse= JsonManager.jsonToBean(result,PartyLearnBannerResponse.class);
        return bannerResponse;
    }
}
