/*
 * Pulls one page of brief mail entries for the logged-in user through BaseProxyRequest. It sends
 * the app, the zone, the channel as ownerId, the user id and an optional offset. The reply is
 * repackaged as an object holding offset and list and delivered under CommonEventKey_Mail_Brief.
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
 * 邮件简要信息请求
 */

public class MailsBriefInfoRequest extends BaseProxyRequest {

    private final long offset;

    /**
     * Read at construction, so the request uses the zone that was current when it was created.
     */
    private final String zoneId = TPFLogin.getInstance().getGameInfo().zoneId;

    public MailsBriefInfoRequest(long offset) {
        super("700066100", "700066", "mail", "clientPullMail");
        this.offset = offset;
    }

    @Override
    protected void getReqBody(JSONArray bodyArray) {
        JSONObject nodeBody = new JSONObject();
        try {
            nodeBody.put("appId", TPFSdk.getInstance().getAppIDEx());
            nodeBody.put("regionId", zoneId);
            nodeBody.put("ownerId", TPFSdk.getInstance().getChannelIDEx());
            nodeBody.put("userId", TPFLogin.getInstance().getUserId());
            // Zero or negative offsets are omitted. For example, offset 0 sends no offset key,
            // while offset 20 sends 20.
            if (offset > 0) {
                nodeBody.put("offset", offset);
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
                        JSONObject body = new JSONObject();
                        // getLong throws when offset is absent, which leaves Extra unset while
                        // code 0 is still reported. A missing simpleInfoList makes list null, and
                        // putting null into an org.json object removes the key.
                        body.put("offset", json.getLong("offset"));
                        JSONArray list = json.optJSONArray("simpleInfoList");
                        body.put("list", list);
                        info.put("Extra", body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TPFSdk.getInstance().onCommonResult(0, "success", "CommonEventKey_Mail_Brief", info);
                } else {
                    // A null parse result maps to -1 "fail", as transport failures do below.
                    TPFSdk.getInstance().onCommonResult(-1, "fail", "CommonEventKey_Mail_Brief", null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdk.getInstance().onCommonResult(-1, msg, "CommonEventKey_Mail_Brief", null);
            }
        };
    }
}
