/*
 * Declares third-party login chosen by a method name, with the outcome delivered through one
 * callback.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 第三方登录插件（微信、QQ等）。
 */
public interface IPluginLogin {
    /** code 0 时 account 含 openId、nickname、accessToken；-1 时 msg 为原因。 */
    interface Callback {
        void onLogin(int code, String msg, TPFSdkInfo account);
    }

    void login(String method, Callback callback);
}
