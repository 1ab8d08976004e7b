/*
 * Pulls announcements through BaseProxyRequest, whose constructor gets this service's ids and
 * method name. The request body holds the app, the channel, the player's zone as regionId and,
 * when given, the announces object from the JSON argument. The result reaches
 * TPFSdk.onCommonResult under CommonEventKey_Announcement with code 0 or -1.
 */
package com.telvonix.sdk.web.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BaseProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public final class GetAnnounceRequest extends BaseProxyRequest {

    private JSONObject idMap;

    private String zoneId;

    public GetAnnounceRequest(String json) {
        super("700016003", "700016", "announcement", "clientPullAnnouncementReq");
        TPFSdkInfo info = new TPFSdkInfo(json);
        idMap = info.getJson("announces");
        // The zone is captured when the request is built, not when it is sent.
        zoneId = TPFLogin.getInstance().getGameInfo().zoneId;
    }

    @Override
    protected void getReqBody(JSONArray bodyArray) {
        try {
            JSONObject nodeBody = new JSONObject();
            nodeBody.put("appId", TPFSdk.getInstance().getAppIDEx());
            nodeBody.put("channelId", TPFSdk.getInstance().getChannelIDEx());
            nodeBody.put("regionId", zoneId);
            // Without an announces object, the idMap key is left out entirely.
            if (idMap != null) {
                nodeBody.put("idMap", idMap);
            }
            bodyArray.put(nodeBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {

            @Override
            public void onSuccess(String data) {
                JSONObject json = RespHelper.parseJson(data);
                if (json != null) {
                    TPFSdkInfo info = new TPFSdkInfo();
                    try {
                        // If announcementList is missing, the exception is only logged and code 0
                        // is still reported, with no Extra set.
                        JSONArray announceList = json.getJSONArray("announcementList");
                        info.put("Extra", announceList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TPFSdk.getInstance().onCommonResult(0, "success", "CommonEventKey_Announcement", info);
                } else {
                    // A null from RespHelper.parseJson is treated as failure.
                    TPFSdk.getInstance().onCommonResult(-1, "fail", "CommonEventKey_Announcement", null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdk.getInstance().onCommonResult(-1, msg, "CommonEventKey_Announcement", null);
            }
        };
    }
}
