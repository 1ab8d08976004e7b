/*
 * One shared wrapper over the private SharedPreferences file tpf_sdk of TPFSdk's application,
 * which it fetches again on every call. It stores strings, and a missing key reads back as an
 * empty string.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonix.sdk.TPFSdk;

public final class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return TPFSdk.getInstance().getApplication().getSharedPreferences("tpf_sdk", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }
}
