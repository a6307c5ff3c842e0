/*
 * Lazily created singleton holding one Gson instance, used to parse response JSON into typed
 * objects such as TypeToken lists.
 */
package com.example.administrator.yiluxue.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 全局共用的 Gson 实例。
 */
public class GsonHelper {

    private static volatile GsonHelper instance;

    private final Gson gson = new Gson();

    private GsonHelper() {
    }

    public static GsonHelper getInstance() {
        // Double-checked locking; volatile on instance makes sure other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 把 json 解析成 type 指定的类型（可为带泛型的 TypeToken 类型）；格式不符时抛 JsonSyntaxException。
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
