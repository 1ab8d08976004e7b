/*
 * Adapts every ITPFSdkListener callback into a single ITPFListener.onResult call, labelled with a
 * kind string and with the info turned into text; results arriving before a listener is set are
 * dropped.
 */
package com.telvonix.sdk.unity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFSdkListener;

import org.json.JSONObject;

/**
 * 把SDK结果转给游戏的 ITPFListener。
 */
public class TPFUnitySdkListener implements ITPFSdkListener {
    /**
     * volatile, so a listener set on one thread is seen by callbacks arriving on another.
     */
    private volatile ITPFListener listener;

    public void setListener(ITPFListener listener) {
        this.listener = listener;
    }

    private void send(String kind, int code, String msg, Object info) {
        // Read once into a local, so a concurrent setListener(null) cannot cause a null call
        // between the check and the call.
        ITPFListener target = listener;
        if (target != null) {
            // Null info becomes an empty string, so the game never receives null here.
            target.onResult(kind, code, msg, info == null ? "" : info.toString());
        }
    }

    @Override
    public void onLoginResult(int code, String msg, TPFSdkInfo info) {
        send("login", code, msg, info);
    }

    @Override
    public void onLogoutResult(int code, String msg, TPFSdkInfo info) {
        send("logout", code, msg, info);
    }

    @Override
    public void onPaymentResult(int code, String msg, TPFSdkInfo info) {
        send("pay", code, msg, info);
    }

    @Override
    public void onRegisterResultEx(int code, String msg, TPFSdkInfo info, JSONObject ext) {
        // ext is used when present, and info only when ext is null.
        send("register", code, msg, ext != null ? ext : info);
    }

    @Override
    public void onVerifyCode(int code, String msg, TPFSdkInfo info) {
        send("verifyCode", code, msg, info);
    }

    @Override
    public void onVerifyCodeCheckResult(int code, String msg, TPFSdkInfo info) {
        send("verifyCodeCheck", code, msg, info);
    }

    @Override
    public void onPwdChangeResult(int code, String msg, TPFSdkInfo info) {
        send("pwdChange", code, msg, info);
    }

    @Override
    public void onBindAccountResult(int code, String msg, TPFSdkInfo info) {
        send("bindAccount", code, msg, info);
    }

    @Override
    public void onGiftCodeResult(int code, String msg, TPFSdkInfo info) {
        send("giftCode", code, msg, info);
    }

    @Override
    public void onCommonResult(int code, String msg, String eventKey, TPFSdkInfo info) {
        // The event key becomes the kind; for example, PaymentService results arrive as
        // CommonEventKey_Order.
        send(eventKey, code, msg, info);
    }
}
