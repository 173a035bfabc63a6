package com.qualarex.brucezh.nmc.server.network.async;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.qualarex.brucezh.nmc.server.network.http.HttpException;

import java.util.List;

/**
 * JSON to beans and back, with Gson. An empty body or "null" gives null (the callers read null as
 * "none": not liked, not collected, not signed in yet); "[]" gives an empty list. A body of the
 * wrong shape throws, so the request ends in onError.
 */
public class JsonManager {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new HttpException("bad json for " + cls.getSimpleName(), e);
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) throws HttpException {
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            throw new HttpException("bad json for a list of " + cls.getSimpleName(), e);
        }
    }

    public static String beanToJson(Object object) throws HttpException {
        try {
            return GSON.toJson(object);
        } catch (JsonParseException e) {
            throw new HttpException("cannot write " + object.getClass().getSimpleName(), e);
        }
    }
}
