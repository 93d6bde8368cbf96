package com.bralarex.framework.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回数据头: flag (1 成功), msg, isLastPage and the named keys of one JSON object.
 */
public class HeadJson {
    /**
     * This starts empty, so parsingString works after a parse failure.
     */
    private JsonObject json = new JsonObject();
    private int flag;
    private String msg;
    private int isLastPage;

    /**
     * A body that is not a JSON object gives flag 0 and a message instead of an exception.
     */
    public HeadJson(String response) {
        try {
            json = JsonParser.parseString(response).getAsJsonObject();
            // flag and isLastPage may be numbers or numeric text, so 1 and "1" both give 1. A
            // missing key gives 0.
            flag = parsingInt("flag");
            msg = parsingString("msg");
            isLastPage = parsingInt("isLastPage");
        } catch (Exception e) {
            // If flag or isLastPage is not an integer, json stays parsed but msg is replaced.
            flag = 0;
            msg = "数据解析失败";
        }
    }

    private int parsingInt(String key) {
        String value = parsingString(key);
        // Integer.parseInt rejects text like "1.0".
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * A value as text, an object or array as its JSON text; a missing key or null gives null.
     */
    public String parsingString(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull())
            return null;
        // A string comes back without quotes. An object or array comes back as JSON text, ready
        // for GsonUtil.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String parsingListObject() {
        return parsingString("result");
    }

    public String parsingListObject(String key) {
        return parsingString(key);
    }

    public String parsingListArray() {
        return parsingString("result");
    }

    public String parsingListArray(String key) {
        return parsingString(key);
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsLastPage() {
        return isLastPage;
    }
}
