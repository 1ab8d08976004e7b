/*
 * Builds the JSON body and endpoint path for one of four registration kinds, chosen by the integer
 * "type" in the inherited info: 0 plain account, 1 phone, 2 email, anything else a visitor.
 * postBody and path switch on the same value, so the body and the endpoint always match for a
 * given info. Every body carries areaId, the device brand, a device id and an MD5 sign built from
 * the area id, one identifying field and the area key. Passwords, when present, are sent only as
 * MD5 hashes.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends LoginBaseRequest {

    private final TPFHttpCallback callback;

    /**
     * Static, so it is shared by every instance and holds whichever account, phone number or
     * generated visitor name the most recently built body used; each body builder overwrites it.
     */
    private static String account;

    public RegisterRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    public String postBody() {
        switch (info.getInt("type")) {
            case 0:
                return getAccountRegisterBody();
            case 1:
                return getPhoneRegisterBody();
            case 2:
                return getEmailRegisterBody();
            default:
                return getVisitorRegisterBody();
        }
    }

    private String getEmailRegisterBody() {
        account = info.getString("account");
        String password = info.getString("password");
        String captcha = info.getString("msgCode");

        String signBody = "areaId=" + areaId + "email="
                + account + areaKey;

        JSONObject json = new JSONObject();
        try {
            json.put("areaId", areaId);
            // The "phone" key carries the device brand here, not a phone number; the number goes
            // under "phoneNum" in the phone body.
            json.put("phone", TPFDevice.getDeviceBrand());
            json.put("imei", TPFDevice.getUniqueDeviceId(true));
            json.put("sign", EncryptUtils.encryptMD5ToString(signBody));
            json.put("email", account);
            // Empty passwords and codes are left out of the body rather than sent as empty values.
            if (!TextUtils.isEmpty(password)) {
                json.put("password", EncryptUtils.encryptMD5ToString(password));
            }
            if (!TextUtils.isEmpty(captcha)) {
                json.put("msgCode", captcha);
            }
        } catch (JSONException e) {
            // A JSON error is only printed, so whatever fields were added before it are still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    private String getVisitorRegisterBody() {
        // Appending the current time in milliseconds to the device id gives a different visitor
        // account on each call, even on the same device.
        account = TPFDevice.getUniqueDeviceId(true) + System.currentTimeMillis();
        String signBody = "areaId=" + areaId + "account="
                + account + areaKey;

        JSONObject json = new JSONObject();
        try {
            json.put("areaId", areaId);
            json.put("account", account);
            json.put("phone", TPFDevice.getDeviceBrand());
            json.put("imei", TPFDevice.getUniqueDeviceId(true));
            json.put("sign", EncryptUtils.encryptMD5ToString(signBody));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private String getPhoneRegisterBody() {
        // The phone number is also stored in the static account field.
        String phoneNum = account = info.getString("phoneNum");
        String password = info.getString("password");
        String smsCode = info.getString("msgCode");

        String signBody = "areaId=" + areaId +
                "phoneNum=" + phoneNum + areaKey;

        JSONObject json = new JSONObject();
        try {
            json.put("areaId", areaId);
            json.put("phone", TPFDevice.getDeviceBrand());
            json.put("imei", TPFDevice.getUniqueDeviceId(true));
            json.put("sign", EncryptUtils.encryptMD5ToString(signBody));
            json.put("phoneNum", phoneNum);
            // Unlike the email body, the verification code is put here without an emptiness check.
            json.put("msgCode", smsCode);
            if (!TextUtils.isEmpty(password)) {
                json.put("password", EncryptUtils.encryptMD5ToString(password));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private String getAccountRegisterBody() {
        account = info.getString("account");
        String password = info.getString("password");

        String signBody = "areaId=" + areaId + "account="
                + account + areaKey;

        JSONObject json = new JSONObject();
        try {
            json.put("areaId", areaId);
            json.put("phone", TPFDevice.getDeviceBrand());
            json.put("imei", TPFDevice.getUniqueDeviceId(true));
            json.put("sign", EncryptUtils.encryptMD5ToString(signBody));
            json.put("account", account);
            if (!TextUtils.isEmpty(password)) {
                json.put("password", EncryptUtils.encryptMD5ToString(password));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String path() {
        switch (info.getInt("type")) {
            case 0:
                return "/official/register/register";
            case 1:
                return "/official/register/phone";
            case 2:
                return "/official/register/email";
            default:
                return "/official/register/tourist";
        }
    }

    @Override
    public TPFHttpCallback callback() {
        return callback;
    }
}
