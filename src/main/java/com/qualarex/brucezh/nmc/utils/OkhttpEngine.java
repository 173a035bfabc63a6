package com.qualarex.brucezh.nmc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qualarex.brucezh.nmc.entity.ErrorBean;
import com.qualarex.brucezh.nmc.server.BaseAction;
import com.qualarex.brucezh.nmc.server.network.http.OkHttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain requests to the member service (BaseAction.DOMAIN + path) that hand back the body text.
 * The stored access_token goes along as Authorization. The callbacks run on OkHttp's thread, so
 * the callers post their view work to the main thread themselves.
 */
public class OkhttpEngine {

    public interface OkhttpCallBack {
        void onFailure(Call call, IOException e);

        void onSuccess(String json);

        void onError(ErrorBean errorMsg);
    }

    /**
     * GET DOMAIN + path + "=" + value; path ends in the name of the last query parameter, e.g.
     * "api/Tutorials?Id".
     */
    public static void get(Context context, String path, String value, OkhttpCallBack callBack) {
        Request request = newRequest(context, path + "=" + value).get().build();
        send(request, callBack);
    }

    /**
     * POST DOMAIN + path with the map as a form body.
     */
    public static void post(Context context, String path, Map<String, String> params, OkhttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = newRequest(context, path).post(form.build()).build();
        send(request, callBack);
    }

    private static Request.Builder newRequest(Context context, String path) {
        Request.Builder builder = new Request.Builder().url(BaseAction.DOMAIN + path);
        String token = String.valueOf(UtilSP.get(context, "access_token", ""));
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        return builder;
    }

    /**
     * 2xx gives onSuccess(body); another status with a JSON body gives onError(the body as an
     * ErrorBean), without one onFailure; a failed call gives onFailure.
     */
    private static void send(Request request, final OkhttpCallBack callBack) {
        OkHttpManager.getOkHttpInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callBack.onSuccess(body);
                    return;
                }
                ErrorBean errorBean = UtilGson.GsonToBean(body, ErrorBean.class);
                if (errorBean != null) {
                    callBack.onError(errorBean);
                } else {
                    callBack.onFailure(call, new IOException("request failed , reponse's code is : " + response.code()));
                }
            }
        });
    }
}
