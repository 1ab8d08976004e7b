package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFPluginGeography {
    private static final TPFPluginGeography INSTANCE = new TPFPluginGeography();

    public static TPFPluginGeography getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void getLiveWeather() {}
}
