/*
 * Shared base for network actions: keeps the Context and HTTP manager fetched at construction,
 * forwards JSON conversion to JsonManager, and builds request URLs from DOMAIN.
 */
package com.qualarex.brucezh.nmc.server;

import android.content.Context;

import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.network.http.HttpException;
import com.qualarex.brucezh.nmc.server.network.http.OkHttpManager;

import java.util.List;

public class BaseAction {
    /** The member service; the system property nmc.domain points it elsewhere (tests, the start). */
    public static final String DOMAIN = System.getProperty("nmc.domain", "https://api.example/");
    protected Context mContext;

    protected OkHttpManager okHttpManager;

    public BaseAction(Context context) {
        mContext = context;
        okHttpManager = OkHttpManager.getOkHttpInstance();
    }

    public <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        return JsonManager.jsonToBean(json, cls);
    }

    public <T> List<T> jsonToList(String json, Class<T> cls) throws HttpException {
        return JsonManager.jsonToList(json, cls);
    }

    public String BeanTojson(Object object) throws HttpException {
        return JsonManager.beanToJson(object);
    }

    /**
     * Passes an empty array, so the result is DOMAIN followed by url unchanged.
     */
    protected String getURL(String url) {
        return getURL(url, new String[]{});
    }

    /**
     * Each param gets a slash first only if the text so far lacks one: url "apps" with params
     * "3","x" gives DOMAIN + "apps/3/x", and url "apps/" with "3" gives DOMAIN + "apps/3".
     */
    protected String getURL(String url, String... param) {
        StringBuilder urlBuilder = new StringBuilder(DOMAIN).append(url);
        // A null varargs array is skipped; DOMAIN is fixed once the class loads, so later property
        // changes don't reach it.
        if (param != null) {
            for (String p : param) {
                if (!urlBuilder.toString().endsWith("/"))
                    urlBuilder.append("/");
                urlBuilder.append(p);
            }
        }
        return urlBuilder.toString();
    }
}
