/*
 * One Gson instance, created once, serves both parsing and writing; a malformed JSON string makes
 * fromJson throw.
 */
package com.dalnezo.common.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String parseBeanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
