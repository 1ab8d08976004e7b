/*
 * Forwards WeChat and Alipay payment requests to the pluginPay plugin created by init. Before
 * init, or when no plugin is created, both methods do nothing and produce no result.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginPay;

/**
 * 微信/支付宝支付模块，调用转发给配置的 pluginPay 插件。
 */
public class TPFPluginPay {
    private static final TPFPluginPay INSTANCE = new TPFPluginPay();
    private IPluginPay plugin;

    public static TPFPluginPay getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IPluginPay) TPFSdk.getInstance().createPlugin("pluginPay", activity);
    }

    public void payWechat(TPFSdkInfo info) {
        if (plugin != null) {
            plugin.payWechat(info);
        }
    }

    public void payAli(TPFSdkInfo info) {
        if (plugin != null) {
            plugin.payAli(info);
        }
    }
}
