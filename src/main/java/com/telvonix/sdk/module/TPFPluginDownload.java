package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPluginDownload {
    private static final TPFPluginDownload INSTANCE = new TPFPluginDownload();

    public static TPFPluginDownload getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public boolean download(com.telvonix.sdk.constant.TPFSdkInfo info) { return false; }

    public boolean pause(com.telvonix.sdk.constant.TPFSdkInfo info) { return false; }

    public boolean installApk(com.telvonix.sdk.constant.TPFSdkInfo info) { return false; }
}
