package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPay {
    private static final TPFPay INSTANCE = new TPFPay();

    public static TPFPay getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void pay(com.telvonix.sdk.constant.TPFSdkInfo info) {}

    public boolean resumeNonConsumableOrders(java.util.List<String> orderIds) { return false; }
}
