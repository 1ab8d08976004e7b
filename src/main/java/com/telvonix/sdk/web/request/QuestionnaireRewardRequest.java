/*
 * Asks the proxy service to mail the questionnaire reward to the current player in the current
 * zone. The response is not examined: both callbacks do nothing.
 */
package com.telvonix.sdk.web.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.net.BaseProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.web.GameCompSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionnaireRewardRequest extends BaseProxyRequest {
    public QuestionnaireRewardRequest() {
        super("700060100", "700060", "questionnaire", "mailAward");
    }

    @Override
    protected void getReqBody(JSONArray jsonArray) {
        try {
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("appId", TPFSdk.getInstance().getAppIDEx());
            paramsObject.put("ownerId", TPFSdk.getInstance().getChannelIDEx());
            paramsObject.put("regionId", TPFLogin.getInstance().getGameInfo().zoneId);
            paramsObject.put("uid", TPFLogin.getInstance().getUserId());
            // The id is read from GameCompSDK state when the body is built, not passed in.
            // Whatever relation id it holds at that moment is the one sent.
            paramsObject.put("id", GameCompSDK.getInstance().getRelationId());
            jsonArray.put(paramsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        };
    }
}
