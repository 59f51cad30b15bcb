/*
 * Wraps one shared Gson instance to convert between JSON text and objects, lists and string-keyed
 * maps. Null or empty input yields null, or an empty map for toMap, and syntax errors are caught
 * rather than thrown.
 */
package com.valneria.vkan.common.uitls;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象互转。解析失败时返回 null。
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T toDomain(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught. The result is also null when the text is the
            // JSON literal null.
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> toList(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // type must describe the list, for example one taken from a TypeToken. The cast to
            // List<T> is unchecked.
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 把 JSON 对象的每个字段转成 clazz；不是对象时得到空 map
     */
    public static <T> HashMap<String, T> toMap(String json, Class<T> clazz) {
        // A HashMap does not keep the JSON field order.
        HashMap<String, T> map = new HashMap<>();
        if (json == null || json.length() == 0) {
            return map;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                return map;
            }
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                if (clazz == String.class && value.isJsonPrimitive()) {
                    // 字符串字段直接取值（数字、布尔也取其文字）
                    map.put(entry.getKey(), clazz.cast(value.getAsString()));
                } else if (clazz == String.class && !value.isJsonNull()) {
                    // For String maps, nested objects or arrays keep their raw JSON text, e.g.
                    // {"a":[1,2]} gives "[1,2]". JSON nulls fall through to Gson.
                    map.put(entry.getKey(), clazz.cast(value.toString()));
                } else {
                    // Other target types are converted field by field through Gson. A field that
                    // does not fit throws a RuntimeException, which ends the loop.
                    map.put(entry.getKey(), gson.fromJson(value, clazz));
                }
            }
        } catch (RuntimeException e) {
            // 非法 JSON：返回已解析的部分
        }
        return map;
    }
}
