/*
 * Turns a visitor login into a full one by binding it either to a new account name or to a phone
 * number verified by code, then reports the outcome to the SDK's bind-account result. postBody
 * picks the kind from whether a phone number is present and records it in accountType, which path
 * then reads, so postBody must run before path for a phone binding to reach the phone endpoint.
 * The request is identified by the visitor's id and tokenL and is signed over tokenL rather than
 * over an account.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorBindAccountRequest extends LoginBaseRequest {

    /**
     * Defaults to ACCOUNT until postBody runs.
     */
    private int accountType;
    private static final int ACCOUNT = 0;
    private static final int PHONE = 1;

    private final VisitorBindAccountCallback callback = new VisitorBindAccountCallback();

    public VisitorBindAccountRequest(String areaId, String areaKey, TPFSdkInfo info) {
        super(areaId, areaKey, info);
    }

    @Override
    public String postBody() {
        JSONObject body = new JSONObject();

        String account = info.getString("account");
        String phone = info.getString("phoneNum");
        String msgCode = info.getString("msgCode");
        // The password is hashed and sent in both branches.
        String password = EncryptUtils.encryptMD5ToString(info.getString("password"));

        String tokenL = info.getString("tokenL");
        String userId = info.getString("id");
        String signBody = "areaId=" + areaId + "tokenL=" + tokenL + areaKey;
        try {
            body.put("areaId", areaId);
            body.put("id", userId);
            body.put("tokenL", tokenL);

            body.put("imei", TPFDevice.getUniqueDeviceId(true));
            body.put("sign", EncryptUtils.encryptMD5ToString(signBody));

            // No phone number means binding to a plain account
            if (TextUtils.isEmpty(phone)) {
                accountType = ACCOUNT;
                body.put("newAccount", account);
            } else {
                accountType = PHONE;
                body.put("phone", phone);
                body.put("msgCode", msgCode);
            }

            body.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    public String path() {
        return (accountType == PHONE)
                ? ("/official/additional/binding/tourist/phone")
                : ("/official/additional/binding/tourist/account");
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }

    /**
     * Static and stateless; it only routes the outcome, reporting code 10050 when errCode is "0"
     * and otherwise 10051 with the server's or the network layer's message.
     */
    private static class VisitorBindAccountCallback implements TPFHttpCallback {

        @Override
        public void onSuccess(String result) {
            Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
            String code = (String) map.get("errCode");

            String message = (String) map.get("errMsg");
            // errCode is compared as the string "0"; any other value, including a missing one,
            // counts as failure.
            if ("0".equals(code)) {
                TPFSdk.getInstance().onBindAccountResult(10050, "账号绑定成功", null);
            } else {
                sendResult(message);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            sendResult(errMsg);
        }

        private void sendResult(String msg) {
            TPFSdk.getInstance().onBindAccountResult(10051, msg, null);
        }
    }
}
