/*
 * Builds a signed proxy request that asks whether push messages are waiting for the logged-in
 * user, and raises a common SDK event when the server reports at least one. postBody() builds the
 * JSON body once and caches it. header() then hashes that same cached body into the signature, so
 * the body must be built before the headers. Only the customer-service type sets a key; any other
 * type leaves it null.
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

public final class QueryPushMsgRequest extends BaseRequest {
    private static final String PROVIDER_ID = "700020";
    private static final String MSG_ID = "700020001";

    private String body;
    private String key;

    public QueryPushMsgRequest(int type) {
        if (type == GameCompSDK.CUSTOMER_SERVICE) {
            key = "kefu";
        }
    }

    @Override
    protected Map<String, String> header() {
        long time = System.currentTimeMillis();

        // The MD5 digest of the body bytes is Base64-encoded, not hex, before it enters the
        // signature. body must already be set by postBody(), because it is read here directly.
        String bodyMd5 = EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5(body.getBytes()));
        String appId = TPFSdk.getInstance().getAppIDEx();
        String appKey = TPFSdk.getInstance().getAppKey();
        // The signature input joins app ID, message ID, body digest, app key, timestamp and app
        // secret with newlines in this fixed order. The receiver must rebuild the same string, so
        // reordering any part changes the signature.
        String rawSign = appId + "\n" + MSG_ID + "\n" + bodyMd5 + "\n"
                + appKey + "\n" + time + "\n" + TPFSdk.getInstance().getAppSecret();

        String signature = EncryptUtils.encryptMD5ToString(rawSign);

        Map<String, String> header = new HashMap<>();
        header.put("X-Tpf-App-Id", appId);
        header.put("X-Tpf-Msg-Id", MSG_ID);
        header.put("X-Tpf-Provider-Id", PROVIDER_ID);
        header.put("X-Tpf-App-Key", appKey);
        header.put("X-Tpf-Signature", signature);
        // The time is captured once at the top of the method so that the signed timestamp and the
        // sent timestamp are identical.
        header.put("X-Tpf-Timestamp", Long.toString(time));
        header.put("X-Tpf-Version", "1.0.0");
        return header;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.TPF_PROXY;
    }

    @Override
    protected String postBody() {
        // The body is built once and cached, so repeated calls and the signature in header() all
        // see identical text.
        if (this.body == null) {
            JSONObject bodyObj = new JSONObject();
            try {
                bodyObj.put("appId", TPFSdk.getInstance().getAppIDEx());
                bodyObj.put("id", TPFLogin.getInstance().getUserId());
                bodyObj.put("key", this.key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.body = bodyObj.toString();
        }
        return this.body;
    }

    @Override
    protected TPFHttpCallback callback() {
        return new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int errorCode = rootObj.optInt("errorCode");
                    int count = rootObj.optInt("count");
                    // A missing errorCode or count reads as 0, so the event fires only for an
                    // explicit 200 with a count of 1 or more.
                    if (errorCode == 200 && count > 0) {
                        TPFSdk.getInstance().onCommonResult(10190, "success", "CommonEventKey_Push_Msg", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        };
    }
}
