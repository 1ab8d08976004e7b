/*
 * Builds one JSON event from the SDK's app and channel ids, the logged-in user, the current role,
 * device details, a timestamp and caller data, then posts it as its own request. Both public
 * methods share send and differ only in how data is stored. The response is only logged, so
 * callers get no result.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报：事件类型、应用、渠道、用户、角色和设备，发往新TPF代理的事件接口。
 */
public class TPFEventAgent {
    private static final String TAG = "TPFEventAgent";

    public static void eventReport(String eventType, TPFSdkInfo info) {
        // data becomes a nested JSON object.
        send(eventType, info.toJson());
    }

    public static void gameEventReport(String eventType, String info) {
        // data stays a plain string, even when it holds JSON text.
        send(eventType, info);
    }

    private static void send(String eventType, Object data) {
        TPFSdk sdk = TPFSdk.getInstance();
        // gameInfo is dereferenced below, so TPFLogin must already hold a game info before any
        // report.
        GameInfo gameInfo = TPFLogin.getInstance().getGameInfo();
        final JSONObject event = new JSONObject();
        try {
            event.put("eventType", eventType);
            event.put("appId", sdk.getAppIDEx());
            event.put("channelId", sdk.getChannelIDEx());
            event.put("subChannelId", sdk.getSubChannelID());
            event.put("userId", TPFLogin.getInstance().getUserId());
            // Null role fields are left out, because putting null into a JSONObject removes the
            // key.
            event.put("role", new JSONObject().put("roleId", gameInfo.roleId).put("roleName", gameInfo.roleName)
                    .put("roleLevel", gameInfo.roleLevel).put("zoneId", gameInfo.zoneId));
            event.put("device", new JSONObject().put("deviceId", TPFDevice.getUniqueDeviceId(false))
                    .put("brand", TPFDevice.getDeviceBrand()).put("androidId", TPFDevice.androidId));
            event.put("time", System.currentTimeMillis());
            event.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BaseRequest() {
            @Override
            protected String url() {
                // NEW_TPF_PROXY must be assigned before reporting, or the address starts with
                // "null".
                return TPFUrl.Host.NEW_TPF_PROXY + "/event/report";
            }

            @Override
            protected String postBody() {
                return event.toString();
            }

            @Override
            protected TPFHttpCallback callback() {
                return new TPFHttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        TPFLog.d(TAG, eventType + " reported");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TPFLog.e(TAG, eventType + " not reported: " + code + " " + msg);
                    }
                };
            }
        }.post();
    }
}
