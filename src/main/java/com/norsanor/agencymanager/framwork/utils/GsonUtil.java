/*
 * Gives one shared Gson instance two read methods: one by Class, and one by TypeToken for generic
 * types such as List<T>. Both return null instead of throwing when the JSON cannot be parsed.
 */
package com.norsanor.agencymanager.framwork.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 读写 JSON; 读不了的 JSON 返回 null.
 */
public class GsonUtil extends com.norsanor.agencymanager.utils.GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
