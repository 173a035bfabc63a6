/*
 * Reads the full reply body and parses it into a single NewsResponse object with
 * JsonManager.jsonToBean for the subclass handlers.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.NewsResponse;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class InfoBannerCallback extends Callback<NewsResponse> {
    @Override
    public NewsResponse parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // The body can be read only once, because this call consumes it.
        NewsResponse bannerResponse = JsonManager.jsonToBean(result, NewsResponse.class);
        return bannerResponse;
    }
}
