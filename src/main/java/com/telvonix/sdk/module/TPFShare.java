package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFShare {
    private static final TPFShare INSTANCE = new TPFShare();

    public static TPFShare getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void isShareEnable() {}

    public void share(String params) {}
}
