/*
 * Wraps one JSONObject as a key-value bag whose getters never throw: a missing, null or mistyped
 * value comes back as null, as a default or as false. An instance starts empty or from JSON text,
 * is filled by put, and is exposed through toJson and toString.
 */
package com.telvonix.sdk.constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键值参数，内部以JSON保存；文本不是JSON对象时为空。
 */
public class TPFSdkInfo {

    private final JSONObject json;

    public TPFSdkInfo() {
        json = new JSONObject();
    }

    /**
     * Both malformed text and null text give an empty object instead of an exception.
     */
    public TPFSdkInfo(String text) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A value the JSONObject rejects is only logged, so the key keeps its previous value.
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // isNull is true for an absent key and for JSON null; any other value is converted to
        // text, so a stored number 5 returns "5".
        return json.isNull(key) ? defaultValue : json.optString(key);
    }

    public Integer getInt(String key) {
        Object value = json.opt(key);
        // Numbers are narrowed, so 3.9 gives 3; text is trimmed and then parsed, so " 42 " gives
        // 42, while "abc" or a missing key gives null.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? null : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Long getLong(String key) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? null : Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    public JSONObject getJson(String key) {
        Object value = json.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            return value instanceof String ? new JSONObject((String) value) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
