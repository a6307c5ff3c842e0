/*
 * Pretty-prints JSON for logs. Text that looks like an object or array is parsed and re-serialized
 * with indentation, with nulls kept and HTML characters left unescaped; anything else is returned
 * unchanged.
 */
package com.example.administrator.yiluxue.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * 日志用 JSON 格式化：JSON 对象/数组按缩进输出，其他文本原样返回。
 */
public final class JsonFormatter {

    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().serializeNulls().create();

    private JsonFormatter() {
    }

    public static String format(String text) {
        // Null becomes the empty string, so log concatenation never shows "null".
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        // 只处理以 { 或 [ 开头的文本，表单、纯文本不做解析
        if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
            // The original text is returned, not the trimmed copy, so non-JSON keeps its
            // whitespace.
            return text;
        }
        try {
            JsonElement element = new JsonParser().parse(trimmed);
            // If parsing yields a primitive, the original text is returned.
            if (element.isJsonObject() || element.isJsonArray()) {
                return PRETTY.toJson(element);
            }
        } catch (JsonParseException e) {
            // 不是合法 JSON，原样返回
        }
        return text;
    }
}
