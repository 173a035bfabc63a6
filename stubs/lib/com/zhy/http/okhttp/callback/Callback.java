// Stand-in for the okhttputils library (com.zhy:okhttputils, not served), written for this project
// from its callers (server/NmcAction and the callbacks in server/network/callback).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives one request's outcome. parseNetworkResponse runs on OkHttp's thread; onError and
 * onResponse run on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
