package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPluginScan {
    private static final TPFPluginScan INSTANCE = new TPFPluginScan();

    public static TPFPluginScan getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public boolean scanQRCode(com.telvonix.sdk.constant.TPFSdkInfo info) { return false; }
}
