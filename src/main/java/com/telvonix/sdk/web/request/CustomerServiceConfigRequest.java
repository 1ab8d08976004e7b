/*
 * Requests the customer-service configuration from the proxy host and reports it through
 * TPFSdk.onCommonResult under CommonEventKey_Customer_Service. postBody builds and caches the JSON
 * body, and header signs that cached body. header therefore depends on postBody having run first,
 * since body is null until then.
 */
package com.telvonix.sdk.web.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncodeUtils;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客服配置的请求
 */

public final class CustomerServiceConfigRequest extends BaseRequest {

    private static final String MSG_ID = "4001";
    private static final String PROVIDER_ID = "700005";
    /**
     * Cached so the body hashed into the signature is the same string that is sent.
     */
    private String body;

    @Override
    protected Map<String, String> header() {
        // One timestamp feeds both the signature and the X-Tpf-Timestamp header, so the two agree.
        long timestamp = System.currentTimeMillis();
        String bodyMD5 = EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5(body.getBytes()));
        String appId = TPFSdk.getInstance().getAppIDEx();
        String appKey = TPFSdk.getInstance().getAppKey();
        String appSecret = TPFSdk.getInstance().getAppSecret();
        // The signature is the MD5 hex of appId, MSG_ID, base64 of the body's MD5, appKey,
        // timestamp and appSecret, joined by newlines. The secret is hashed but never sent, and
        // PROVIDER_ID is sent but not signed.
        StringBuilder builder = new StringBuilder();
        builder.append(appId).append("\n");
        builder.append(MSG_ID).append("\n");
        builder.append(bodyMD5).append("\n");
        builder.append(appKey).append("\n");
        builder.append(timestamp).append("\n");
        builder.append(appSecret);
        String signature = EncryptUtils.encryptMD5ToString(builder.toString());
        Map<String, String> header = new HashMap<>();
        header.put("X-Tpf-App-Id", appId);
        header.put("X-Tpf-Msg-Id", MSG_ID);
        header.put("X-Tpf-Provider-Id", PROVIDER_ID);
        header.put("X-Tpf-App-Key", appKey);
        header.put("X-Tpf-Signature", signature);
        header.put("X-Tpf-Timestamp", Long.toString(timestamp));
        header.put("X-Tpf-Version", "1.0.0");
        return header;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.TPF_PROXY;
    }

    @Override
    protected String postBody() {
        // Built on the first call only; later calls return the same string.
        if (body == null) {
            JSONObject json = new JSONObject();
            try {
                json.put("appId", TPFSdk.getInstance().getAppIDEx());
                json.put("regionId", TPFSdk.getInstance().getChannelIDEx());
                json.put("version", "1.0.0");
                json.put("cfgId", "kefu");
                json.put("cfgType", "string");
            } catch (JSONException e) {
                // A put failure is only logged, and the body is still sent with whatever fields
                // were set.
                e.printStackTrace();
            }
            body = json.toString();
        }
        return body;
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // optInt gives 0 when errorCode is missing, so only an explicit 1 counts as
                    // success. On success the content string is handed on as Extra with code
                    // 10180.
                    int code = json.optInt("errorCode");
                    if (code == 1) {
                        String content = json.optString("content");
                        TPFSdkInfo info = new TPFSdkInfo();
                        info.put("Extra", content);
                        TPFSdk.getInstance().onCommonResult(10180, "success", "CommonEventKey_Customer_Service", info);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any other code or unparsable data falls through to 10181 with the message
                // "fail". Transport failures also use 10181 but pass their own message.
                TPFSdk.getInstance().onCommonResult(10181, "fail", "CommonEventKey_Customer_Service", null);
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdk.getInstance().onCommonResult(10181, msg, "CommonEventKey_Customer_Service", null);
            }
        };
    }
}
