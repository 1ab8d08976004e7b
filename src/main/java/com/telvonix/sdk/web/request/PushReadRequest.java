/*
 * Tells the proxy that pushed messages of a type were read. The body holds the app id, the user id
 * and a key. header signs the cached body the same way as the customer-service config request,
 * using this class's message and provider ids, so postBody must have run before header. Both
 * outcomes of the call are ignored, and nothing is reported back.
 */
package com.telvonix.sdk.web.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.EncodeUtils;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.web.GameCompSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服模块已读请求
 */

public final class PushReadRequest extends BaseRequest {

    private static final String MSG_ID = "700020002";
    private static final String PROVIDER_ID = "700020";
    /**
     * Cached so the signed body and the sent body are the same string.
     */
    private String body;
    private String key;

    public PushReadRequest(int type) {
        // Only type 2 sets a key. For any other type, key stays null and org.json drops the key
        // from the body when null is put.
        if (type == GameCompSDK.CUSTOMER_SERVICE) {
            key = "kefu";
        }
    }

    @Override
    protected Map<String, String> header() {
        long timestamp = System.currentTimeMillis();
        String bodyMD5 = EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5(body.getBytes()));
        String appId = TPFSdk.getInstance().getAppIDEx();
        String appKey = TPFSdk.getInstance().getAppKey();
        String appSecret = TPFSdk.getInstance().getAppSecret();
        // The signature input is six newline-joined fields ending in appSecret, which is hashed
        // but not sent as a header.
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
        if (body == null) {
            JSONObject json = new JSONObject();
            try {
                json.put("appId", TPFSdk.getInstance().getAppIDEx());
                json.put("id", TPFLogin.getInstance().getUserId());
                json.put("key", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = json.toString();
        }
        return body;
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            // Success and failure are both ignored, so callers get no result for a read.
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        };
    }
}
