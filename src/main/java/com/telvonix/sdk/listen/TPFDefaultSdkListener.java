/*
 * Implements every SDK result callback with an empty body, so a game subclass overrides only the
 * results it handles; any result that is not overridden is dropped silently.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

public class TPFDefaultSdkListener implements ITPFSdkListener {
    @Override
    public void onLoginResult(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onLogoutResult(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onPaymentResult(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onRegisterResultEx(int code, String msg, TPFSdkInfo info, JSONObject ext) {
    }

    @Override
    public void onVerifyCode(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onVerifyCodeCheckResult(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onPwdChangeResult(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onBindAccountResult(int code, String msg, TPFSdkInfo info) {
    }

    @Override
    public void onGiftCodeResult(int code, String msg, TPFSdkInfo info) {
    }

    /**
     * Ad, key-value and download results all arrive here, so a game that uses those features must
     * override this method to see them.
     */
    @Override
    public void onCommonResult(int code, String msg, String eventKey, TPFSdkInfo info) {
    }
}
