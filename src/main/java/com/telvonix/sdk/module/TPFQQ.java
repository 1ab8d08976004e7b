/*
 * Forwards QQ group calls to the qq plugin set up by init. With no plugin, getQQConfig does
 * nothing and joinQQGroup returns false.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IQQ;

/**
 * QQ群模块。
 */
public class TPFQQ {
    private static final TPFQQ INSTANCE = new TPFQQ();
    private IQQ plugin;

    public static TPFQQ getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IQQ) TPFSdk.getInstance().createPlugin("qq", activity);
    }

    public void getQQConfig() {
        if (plugin != null) {
            plugin.getQQConfig();
        }
    }

    public boolean joinQQGroup() {
        return plugin != null && plugin.joinQQGroup();
    }
}
