/*
 * Builds a list of ProductRes.ProductBean entries from the response body text, typed so the
 * subclass receives the list directly.
 */
package com.qualarex.brucezh.nmc.server.network.callback;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.response.ProductRes;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

public abstract class ProductCall extends Callback<List<ProductRes.ProductBean>> {
    @Override
    public List<ProductRes.ProductBean> parseNetworkResponse(Response response, int id) throws Exception {
        String result=response.body().string();
        // Passing ProductBean.class tells the parser the element type that erasure hides from
        // List<ProductBean>.
        List<ProductRes.ProductBean> listData=JsonManager.jsonToList(result, ProductRes.ProductBean.class);
        return listData;
    }
}
