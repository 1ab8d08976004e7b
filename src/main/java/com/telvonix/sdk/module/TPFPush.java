package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPush {
    private static final TPFPush INSTANCE = new TPFPush();

    public static TPFPush getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void addTags(String... tags) {}
}
