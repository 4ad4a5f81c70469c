package com.torbetra.tucat.parse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Maps a JSON object onto a bean (JSON keys = field names) with Gson.
 */
public class JsonUtilComm {

    /**
     * Gson instances are thread-safe, so one shared instance serves every call.
     */
    private static final Gson gson = new Gson();

    /**
     * JSON 转实体；内容与实体对不上时抛 JSONException，调用方按解析失败处理
     */
    public static <T> T jsonToBean(String json, Class<T> cls) throws JSONException {
        try {
            // A null or empty json string returns null instead of throwing.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            // Gson's unchecked exception becomes the checked JSONException, so callers handle it
            // on their parse-failure path.
            throw new JSONException(e.toString());
        }
    }
}
