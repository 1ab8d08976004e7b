/*
 * Unwraps proxy responses whose outer JSON carries the real payload as a string in msgContent.
 */
package com.telvonix.sdk.web.request;

import org.json.JSONException;
import org.json.JSONObject;

class RespHelper {

    static JSONObject parseJson(String response) {
        try {
            JSONObject root = new JSONObject(response);
            String msgContent = root.getString("msgContent");
            JSONObject content = new JSONObject(msgContent);
            int errorCode = content.optInt("errorCode");
            // Only errorCode 1 counts as success. Any other code, a missing msgContent or
            // malformed JSON yields null.
            if (errorCode == 1) {
                return content;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
