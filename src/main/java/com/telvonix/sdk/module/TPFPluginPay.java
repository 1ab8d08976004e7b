package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPluginPay {
    private static final TPFPluginPay INSTANCE = new TPFPluginPay();

    public static TPFPluginPay getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void payWechat(com.telvonix.sdk.constant.TPFSdkInfo info) {}

    public void payAli(com.telvonix.sdk.constant.TPFSdkInfo info) {}
}
