/*
 * Converts between JSON text and objects with fastjson. Parsing never throws: empty input returns
 * null directly, and any parse exception is logged and turned into null. Callers must therefore
 * handle null whether the text was missing or malformed. A single key and value is first put into
 * a new HashMap and then serialised, and the remaining names forward to these methods.
 */
package com.example.administrator.yiluxue.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 工具（fastjson）。fromJson 在空串或非法 JSON 时返回 null。
 */
public class JsonUtils {

    /**
     * 解析 JSON 为对象，空或解析失败返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils2.log("JSON解析失败：" + e.toString());
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * 对象（Map、实体类、List）转 JSON 字符串
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String mapToJson(Map<String, ?> map) {
        return toJson(map);
    }

    /**
     * 单个键值对转 JSON，如 {"num":"15"}
     */
    public static String toJson(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return toJson(map);
    }

    public static String keyValueToJson(String key, String value) {
        return toJson(key, value);
    }

    public static String pairToJson(String key, String value) {
        return toJson(key, value);
    }
}
