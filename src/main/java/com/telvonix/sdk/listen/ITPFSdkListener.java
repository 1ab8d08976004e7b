/*
 * Declares the result callbacks the SDK delivers to the game, each carrying a code, a message and
 * info.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

/**
 * SDK结果回调。
 */
public interface ITPFSdkListener {
    void onLoginResult(int code, String msg, TPFSdkInfo info);

    void onLogoutResult(int code, String msg, TPFSdkInfo info);

    void onPaymentResult(int code, String msg, TPFSdkInfo info);

    void onRegisterResultEx(int code, String msg, TPFSdkInfo info, JSONObject ext);

    void onVerifyCode(int code, String msg, TPFSdkInfo info);

    void onVerifyCodeCheckResult(int code, String msg, TPFSdkInfo info);

    void onPwdChangeResult(int code, String msg, TPFSdkInfo info);

    void onBindAccountResult(int code, String msg, TPFSdkInfo info);

    void onGiftCodeResult(int code, String msg, TPFSdkInfo info);

    /**
     * Features without a dedicated method report here and are told apart by eventKey, such as
     * CommonEventKey_Ad, CommonEventKey_KV and CommonEventKey_Download.
     */
    void onCommonResult(int code, String msg, String eventKey, TPFSdkInfo info);
}
