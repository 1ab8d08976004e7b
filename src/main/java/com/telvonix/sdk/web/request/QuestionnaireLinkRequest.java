/*
 * Requests a questionnaire link for the current player through the proxy base request, sending
 * app, channel, user, role level, zone and registration time. Role level and zone are copied from
 * the login's game info at construction, not at send time. On success the link and its id are
 * stored in GameCompSDK and reported on the web-URL common event. Any error response or parse
 * failure reports failure on the same event key.
 */
package com.telvonix.sdk.web.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BaseProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.web.GameCompSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionnaireLinkRequest extends BaseProxyRequest {
    private String roleLevel;
    private String zoneId;
    private Long registerTime;

    public QuestionnaireLinkRequest(TPFSdkInfo param) {
        super("700060100", "700060", "questionnaire", "findUrlLinks");
        // A missing registerTime in the caller's info becomes 0, so the body always carries a
        // number.
        this.registerTime = param.getLong("registerTime");
        if (this.registerTime == null) {
            this.registerTime = 0L;
        }
        GameInfo gameInfo = TPFLogin.getInstance().getGameInfo();
        this.roleLevel = gameInfo.roleLevel;
        this.zoneId = gameInfo.zoneId;
    }

    @Override
    protected void getReqBody(JSONArray jsonArray) {
        try {
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("appId", TPFSdk.getInstance().getAppIDEx());
            paramsObject.put("ownerId", TPFSdk.getInstance().getChannelIDEx());
            paramsObject.put("uid", TPFLogin.getInstance().getUserId());
            paramsObject.put("level", this.roleLevel);
            paramsObject.put("regionId", this.zoneId);
            paramsObject.put("registerTime", this.registerTime);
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
                try {
                    // parseJson returns null unless the inner message content has errorCode 1, so
                    // null here means the server did not accept the request.
                    JSONObject jsonObject = RespHelper.parseJson(response);
                    if (jsonObject != null) {

                        // optString yields an empty string for a missing field, so an empty link
                        // can still be stored and reported as success.
                        String urlLink = jsonObject.optString("urlLink");
                        String id = jsonObject.optString("id");

                        //存入GCSdk
                        GameCompSDK.getInstance().storeQuestionnaire(urlLink, id);

                        JSONObject json = new JSONObject();
                        json.put("url", urlLink);
                        // serviceType is always "1" for this link.
                        json.put("serviceType", "1");

                        TPFSdkInfo info = new TPFSdkInfo();
                        info.put("Extra", json);
                        TPFSdk.getInstance().onCommonResult(0, "success", "CommonEventKey_WEB_URL", info);
                        // Returning skips the failure event below. That event is reached both when
                        // parseJson returns null and when building the result JSON throws.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TPFSdk.getInstance().onCommonResult(-1, "fail", "CommonEventKey_WEB_URL", null);
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdk.getInstance().onCommonResult(-1, msg, "CommonEventKey_WEB_URL", null);
            }
        };
    }
}
