package com.bralarex.framework.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 转换; one Gson configuration both ways, so stored JSON reads back the same.
 */
public class GsonUtil<T> {
    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson gson = new Gson();

    /**
     * Serialises the runtime type of obj.
     */
    public JsonElement getJsonElement(Object obj) {
        return gson.toJsonTree(obj);
    }

    /**
     * Null for null, empty or malformed JSON.
     */
    public T getJsonObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never null: null, empty or malformed JSON gives an empty list.
     */
    public <E> List<E> getJsonList(String json, Type type) {
        try {
            // type must describe a List, because the assignment is an unchecked cast.
            List<E> list = gson.fromJson(json, type);
            if (list != null)
                return list;
        } catch (Exception e) {
            // an empty list below
        }
        return new ArrayList<E>();
    }
}
