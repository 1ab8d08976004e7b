/*
 * Forwards gift card and activation code calls to a plugin created by init. Before init, or if no
 * plugin was created, the calls do nothing and report nothing.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IExchangeCode;

/**
 * 兑换码模块（礼包卡、激活码）。
 */
public class TPFExchangeCode {
    private static final TPFExchangeCode INSTANCE = new TPFExchangeCode();
    private IExchangeCode plugin;

    public static TPFExchangeCode getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // Calling init again replaces the plugin for all later calls.
        plugin = (IExchangeCode) TPFSdk.getInstance().createPlugin("exchangeCode", activity);
    }

    public void useGiftCard(String params) {
        if (plugin != null) {
            plugin.useGiftCard(params);
        }
    }

    public void useActivateCode(String params) {
        if (plugin != null) {
            plugin.useActivateCode(params);
        }
    }

    public void checkActivateCodeStatus() {
        if (plugin != null) {
            plugin.checkActivateCodeStatus();
        }
    }
}
