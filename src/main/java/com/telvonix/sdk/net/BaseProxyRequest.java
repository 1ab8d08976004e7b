/*
 * Builds signed POST requests to the TPF proxy. A subclass fills the reqBody array, and postBody
 * wraps it with serviceName and method and caches the JSON text. header signs that same cached
 * text, so the body sent and the signature always match. commonResult gives subclasses a ready
 * callback that unwraps the proxy's msgContent and reports to the game.
 */
package com.telvonix.sdk.net;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.util.EncodeUtils;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经TPF代理转发的签名请求。请求体：{"serviceName":..,"method":..,"reqBody":[..]}。
 */
public abstract class BaseProxyRequest extends BaseRequest {
    private final String msgId;
    private final String providerId;
    private final String serviceName;
    private final String method;
    /**
     * Built on the first postBody call and reused afterwards. post and header both read it, and
     * the MD5 in the signature must match the bytes actually sent.
     */
    private String body;

    public BaseProxyRequest(String msgId, String providerId, String serviceName, String method) {
        this.msgId = msgId;
        this.providerId = providerId;
        this.serviceName = serviceName;
        this.method = method;
    }

    protected abstract void getReqBody(JSONArray bodyArray);

    /**
     * 应答 msgContent 的 errorCode 为 1 时报告 onCommonResult(0, "success", eventKey, info)，info 的 Extra
     * 为 msgContent；否则报告 -1 和错误信息。
     */
    protected static TPFHttpCallback commonResult(final String eventKey, final TPFSdkInfo info) {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // msgContent holds a JSON string, not an object, so it is parsed a second
                    // time. A missing key or bad text lands in the catch with code -1.
                    JSONObject content = new JSONObject(new JSONObject(data).getString("msgContent"));
                    // Only errorCode 1 counts as success, and a missing errorCode reads as 0 and
                    // fails. For example, msgContent {"errorCode":2,"errorMsg":"x"} reports -1
                    // with "x".
                    if (content.optInt("errorCode") == 1) {
                        info.put("Extra", content);
                        TPFSdk.getInstance().onCommonResult(0, "success", eventKey, info);
                        return;
                    }
                    onFailure(content.optInt("errorCode"), content.optString("errorMsg", "fail"));
                } catch (JSONException e) {
                    onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The given code is not passed on, so every failure reaches the game as -1. The
                // shared info goes out unchanged, without Extra.
                TPFSdk.getInstance().onCommonResult(-1, msg, eventKey, info);
            }
        };
    }

    @Override
    protected String url() {
        return TPFUrl.Host.TPF_PROXY;
    }

    @Override
    protected String postBody() {
        if (body == null) {
            JSONArray array = new JSONArray();
            getReqBody(array);
            JSONObject json = new JSONObject();
            try {
                json.put("serviceName", serviceName);
                json.put("method", method);
                json.put("reqBody", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = json.toString();
        }
        return body;
    }

    @Override
    protected Map<String, String> header() {
        long timestamp = System.currentTimeMillis();
        String bodyMD5 = EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5(postBody().getBytes()));
        TPFSdk sdk = TPFSdk.getInstance();
        String appId = sdk.getAppIDEx();
        String appKey = sdk.getAppKey();
        // The signed string joins appId, msgId, the Base64 of the body's MD5, appKey, the
        // millisecond timestamp and appSecret with newlines. The same timestamp is sent in
        // X-Tpf-Timestamp.
        String signature = EncryptUtils.encryptMD5ToString(appId + "\n" + msgId + "\n" + bodyMD5 + "\n"
                + appKey + "\n" + timestamp + "\n" + sdk.getAppSecret());
        Map<String, String> header = new HashMap<>();
        header.put("X-Tpf-App-Id", appId);
        header.put("X-Tpf-Msg-Id", msgId);
        header.put("X-Tpf-Provider-Id", providerId);
        header.put("X-Tpf-App-Key", appKey);
        header.put("X-Tpf-Signature", signature);
        header.put("X-Tpf-Timestamp", Long.toString(timestamp));
        header.put("X-Tpf-Version", "1.0.0");
        return header;
    }
}
