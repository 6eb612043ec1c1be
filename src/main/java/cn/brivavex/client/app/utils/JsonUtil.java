/*
 * Turns objects into JSON text and parses text into a given class through fastjson's static JSON
 * API.
 */
package cn.brivavex.client.app.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON与对象互转
 */
public final class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
