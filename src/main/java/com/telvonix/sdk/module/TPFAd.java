package com.telvonix.sdk.module;

import android.app.Activity;

// SKELETON: finished by its own issue
public class TPFAd {
    private static final TPFAd INSTANCE = new TPFAd();

    public static TPFAd getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void loadAd(int adType, String params) {}

    public void showAd(int adType, String params) {}

    public void clickAd(String params) {}

    public String getAdPosId(int adType) { return ""; }
}
