/*
 * Asks the server to send a verification code to a phone number, with the endpoint chosen by the
 * purpose in info's "type": 0 login, 1 register, 2 bind, 3 change, 4 forgotten password.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeRequest extends LoginBaseRequest {

    private final TPFHttpCallback callback;

    public VerifyCodeRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    protected Map<String, String> header() {
        Map<String, String> map = new HashMap<>();
        // Supplies a JSON content type header, while the parameters themselves are given as a
        // string map from queryBody.
        map.put("Content-Type", "application/json; charset=utf-8");
        return map;
    }

    @Override
    public Map<String, String> queryBody() {
        String mobile = info.getString("phoneNum");
        Map<String, String> map = new HashMap<>();

        // Signed like the register bodies, but the label is "phone", and here that key holds the
        // mobile number itself.
        String signBody = "areaId=" + areaId + "phone="
                + mobile + areaKey;

        map.put("areaId", areaId);
        map.put("phone", mobile);
        map.put("sign", EncryptUtils.encryptMD5ToString(signBody));
        return map;
    }

    @Override
    public String path() {
        switch (info.getInt("type")) {
            case 0:
                return "/official/auxiliary/fetch_phone/login";
            case 1:
                return "/official/auxiliary/fetch_phone/register";
            case 2:
                return "/official/auxiliary/fetch_phone/bind";
            case 3:
                return "/official/auxiliary/fetch_phone/change";
            case 4:
                return "/official/auxiliary/fetch_phone/forget_pass";
        }
        // Any other type value yields an empty path.
        return "";
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }
}
