/*
 * Fetches the QQ group configuration for this app from the proxy endpoint and reports the outcome
 * through the SDK's common-result channel. The constructor copies the app id, key and secret from
 * TPFSdk. postBody() builds a fixed configuration query, and header() signs that body together
 * with the credentials and a timestamp. callback() parses the reply and looks for the active entry
 * for the current channel. It stores that entry's group key in QQSDK, and every outcome, success
 * or failure, goes out through sendCallback.
 */
package com.telvonix.sdk.qq;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncodeUtils;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QQConfigRequest extends BaseRequest {
    private final String appId;
    private final String appKey;
    private final String appSecret;

    /**
     * Package-private, so only classes in this package can create the request; the three
     * credentials are read once here, and a later change in TPFSdk does not reach an existing
     * instance.
     */
    QQConfigRequest() {
        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        this.appKey = sdk.getAppKey();
        this.appSecret = sdk.getAppSecret();
    }

    @Override
    public String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/old-proxy";
    }

    @Override
    public Map<String, String> header() {
        // One timestamp value feeds both the signature and the X-Tpf-Timestamp header; reading the
        // clock twice could make the two differ.
        long timestamp = System.currentTimeMillis();
        // header() calls postBody() itself, so the digest covers whatever text postBody() returns
        // at that moment; the body is built only from fixed values and appId, so repeated calls
        // give the same text.
        String md5Body = EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5(postBody().getBytes()));
        // The signature is the MD5 string of six newline-separated parts in this order: app id,
        // the message id also sent as X-Tpf-Msg-Id, the Base64 body digest, app key, timestamp and
        // app secret; changing the order or any part changes the result.
        String sign = EncryptUtils.encryptMD5ToString(appId + "\n" +
                "4001" + "\n" +
                md5Body + "\n" +
                appKey + "\n" +
                timestamp + "\n" +
                appSecret);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Tpf-App-Id", appId);
        headers.put("X-Tpf-Msg-Id", "4001");
        headers.put("X-Tpf-Provider-Id", "700005");
        headers.put("X-Tpf-App-Key", appKey);
        headers.put("X-Tpf-Signature", sign);
        headers.put("X-Tpf-Timestamp", Long.toString(timestamp));
        headers.put("X-Tpf-Version", "1.0.0");
        return headers;
    }

    @Override
    protected String postBody() {
        TPFSdkInfo bodyInfo = new TPFSdkInfo();
        bodyInfo.put("appId", appId);
        bodyInfo.put("regionId", "1");
        bodyInfo.put("version", "1.0.0");
        bodyInfo.put("cfgId", "5000");
        bodyInfo.put("cfgType", "string");
        return bodyInfo.toString();
    }

    @Override
    public TPFHttpCallback callback() {
        return new TPFHttpCallback() {

            @Override
            public void onSuccess(String jsonString) {
                // Start from the failure pair; only a matching entry below switches code and msg
                // to the success pair, so a reply of unexpected shape still reports failure.
                String msg = "fail";
                int code = 10201;
                TPFSdkInfo info = new TPFSdkInfo();
                try {
                    JSONObject object = new JSONObject(jsonString);
                    // An errorCode of 1 marks a usable reply; the content field holds JSON as a
                    // string, so it is parsed a second time.
                    if (object.getInt("errorCode") == 1) {
                        JSONObject configContent = new JSONObject(object.getString("content"));
                        JSONArray qqGroups = configContent.getJSONArray("QQGroup");
                        if (qqGroups != null) {
                            for (int i = 0; i < qqGroups.length(); i++) {
                                JSONObject qqConfig = qqGroups.getJSONObject(i);
                                // isActive and ChannelId are read before the channel check, so an
                                // entry for any channel that lacks either key throws and ends the
                                // scan with json_err.
                                boolean isActive = qqConfig.getBoolean("isActive");
                                String channelId = qqConfig.getString("ChannelId");
                                // only the active entry for the current channel is used
                                if (TPFSdk.getInstance().getChannelIDEx().equals(channelId) && isActive) {
                                    code = 10200;
                                    msg = "success";
                                    String groupKey = qqConfig.optString("QQGroup_Key");
                                    QQSDK.getInstance().setGroupKey(groupKey);
                                    // Extra carries the whole matched entry, not just the group
                                    // key.
                                    info.put("Extra", qqConfig);
                                    // The first matching entry wins. Example: with current channel
                                    // A and entries [A inactive, A active, A active], the second
                                    // entry is used and the third is never read.
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Missing keys or unparsable JSON land here; msg becomes json_err while code
                    // keeps its current value, which is 10201 unless a match was already recorded.
                    e.printStackTrace();
                    msg = "json_err";
                }
                // Reached on every onSuccess path, including parse errors, and info is never null
                // here.
                sendCallback(code, msg, info);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures keep the failure message but always use 10201 and pass null
                // info, unlike onSuccess.
                sendCallback(10201, msg, null);
            }
        };
    }

    /**
     * Every outcome of this request goes to TPFSdk.onCommonResult tagged CommonEventKey_QQ.
     */
    private void sendCallback(int code, String msg, TPFSdkInfo info) {
        TPFSdk.getInstance().onCommonResult(code, msg, "CommonEventKey_QQ", info);
    }
}
