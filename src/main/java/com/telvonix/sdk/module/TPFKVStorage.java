package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFKVStorage {
    private static final TPFKVStorage INSTANCE = new TPFKVStorage();

    public static TPFKVStorage getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public boolean kvSaveGameInfo(com.telvonix.sdk.constant.TPFSdkInfo info, long ttl) { return false; }

    public boolean kvQueryGameInfo(String key) { return false; }

    public boolean kvRemoveGameInfo(String key) { return false; }

    public boolean kvBatchSaveGameInfo(com.telvonix.sdk.constant.TPFSdkInfo info, long ttl) { return false; }
}
