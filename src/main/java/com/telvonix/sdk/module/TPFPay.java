/*
 * Forwards payment requests to a plugin created by init, and resumes non-consumable orders through
 * PaymentService.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPay;
import com.telvonix.sdk.net.pay.PaymentService;

import java.util.List;

/**
 * 支付模块：渠道的支付插件（官方渠道打开支付界面）。
 */
public class TPFPay {
    private static final TPFPay INSTANCE = new TPFPay();
    private IPay plugin;

    public static TPFPay getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IPay) TPFSdk.getInstance().createPlugin("pay", activity);
    }

    public void pay(TPFSdkInfo info) {
        // Before init, or with no plugin, pay does nothing and no payment result is reported.
        if (plugin != null) {
            plugin.pay(info);
        }
    }

    /**
     * 恢复非消耗型商品：这些订单中已支付的，逐个以 onPaymentResult(10, ...) 报告。
     */
    public boolean resumeNonConsumableOrders(List<String> orderIds) {
        PaymentService.getInstance().resumeOrders(orderIds);
        // Always returns true; the outcome arrives only through payment results.
        return true;
    }
}
