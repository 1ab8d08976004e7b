/*
 * Normalizes replies from two servers that name their status fields differently into one map with
 * the keys errCode, errMsg and data, so callers read both the same way. errCode is kept as text,
 * so a numeric 0 comes back as "0".
 */
package com.telvonix.sdk.official;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器应答：errCode、errMsg 为文本，data 为 JSONObject（没有时为 null）。
 */
public class OfficialParseHelper {

    /**
     * 官方账号服务器：{"errCode":0,"errMsg":"..","data":{..}}
     */
    public static Map<String, Object> parseOfficialResult(String result) {
        return parse(result, "errCode", "errMsg");
    }

    /**
     * TPF登录服务器：{"code":0,"msg":"..","data":{..}}
     */
    public static Map<String, Object> parseLoginResult(String result) {
        return parse(result, "code", "msg");
    }

    private static Map<String, Object> parse(String result, String codeKey, String msgKey) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(result);
            map.put("errCode", json.optString(codeKey, null));
            map.put("errMsg", json.optString(msgKey, null));
            map.put("data", json.optJSONObject("data"));
        } catch (JSONException | NullPointerException e) {
            // On a parse error only errMsg is set, so errCode reads as null, and String.valueOf
            // turns a null message into "null".
            map.put("errMsg", String.valueOf(e.getMessage()));
        }
        return map;
    }
}
