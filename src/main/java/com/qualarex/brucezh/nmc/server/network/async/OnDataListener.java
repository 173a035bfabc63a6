/*
 * Listener contract keyed by request code: parse response text in the background step, then report
 * success or failure.
 */
package com.qualarex.brucezh.nmc.server.network.async;

import com.qualarex.brucezh.nmc.server.network.http.HttpException;

public interface OnDataListener {
    // 子线程中回调，比如数据的解析过程
    Object doInBackground(int requestCode, String JData) throws HttpException;

    void onSuccess(int requestCode, Object obj);

    void onFailure(int requestCode, int state, Object obj);
}
