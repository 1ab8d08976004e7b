package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPluginLogin {
    private static final TPFPluginLogin INSTANCE = new TPFPluginLogin();

    public static TPFPluginLogin getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void login(String method) {}
}
