/*
 * Thin wrappers around one shared Gson instance that turn JSON into objects or typed lists and
 * back.
 */
package com.elvevio.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson封装
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 空字符串或无法解析时返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (StringUtil.isNull(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * The list type is built at runtime from clazz, so getList(json, Foo.class) yields a List<Foo>
     * and not a list of generic maps.
     */
    public static <T> List<T> getList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
