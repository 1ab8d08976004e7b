package com.telvonix.sdk.web.request;

import org.json.JSONException;
import org.json.JSONObject;

class RespHelper {

    static JSONObject parseJson(String response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response);
            String msgContent = jsonObject1.getString("msgContent");
            JSONObject jsonObject2 = new JSONObject(msgContent);
            int errorCode = jsonObject2.optInt("errorCode");
            if (errorCode == 1) {
                return jsonObject2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
