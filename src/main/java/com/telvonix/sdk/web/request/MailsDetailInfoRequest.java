/*
 * Fetches full mail details for a set of ids through BaseProxyRequest. It uses the same service
 * ids as the brief request, with a different method name. The body carries the app, the zone, the
 * channel as ownerId, the user id and the ids as a JSON array, and the detailInfoList reply
 * becomes Extra under CommonEventKey_Mail_Detail.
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
 * 邮件详细信息请求
 */
public class MailsDetailInfoRequest extends BaseProxyRequest {

    /**
     * Captured when the request is constructed.
     */
    private String zoneId = TPFLogin.getInstance().getGameInfo().zoneId;

    private String[] mailIds;

    public MailsDetailInfoRequest(String[] mailIds) {
        super("700066100", "700066", "mail", "clientPullMailDetailInfo");
        this.mailIds = mailIds;
    }

    @Override
    protected void getReqBody(JSONArray bodyArray) {
        JSONObject nodeBody = new JSONObject();
        try {
            nodeBody.put("appId", TPFSdk.getInstance().getAppIDEx());
            nodeBody.put("regionId", zoneId);
            nodeBody.put("ownerId", TPFSdk.getInstance().getChannelIDEx());
            nodeBody.put("userId", TPFLogin.getInstance().getUserId());
            JSONArray ids = new JSONArray();
            // Ids are copied as given and in order. For example, "a, b" split upstream sends "a"
            // and " b", keeping the leading space.
            for (String id : mailIds) {
                ids.put(id);
            }
            nodeBody.put("mailIdList", ids);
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
                        // A missing detailInfoList is only logged, and code 0 is still reported
                        // without Extra. A null parse result or a transport failure reports -1.
                        JSONArray detailInfo = json.getJSONArray("detailInfoList");
                        info.put("Extra", detailInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TPFSdk.getInstance().onCommonResult(0, "success", "CommonEventKey_Mail_Detail", info);
                } else {
                    TPFSdk.getInstance().onCommonResult(-1, "fail", "CommonEventKey_Mail_Detail", null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdk.getInstance().onCommonResult(-1, msg, "CommonEventKey_Mail_Detail", null);
            }
        };
    }

}
