package com.telvonix.stubs;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginPay;

/**
 * STAND-IN for the WeChat and Alipay payment services (their app SDKs and servers), the "pluginPay"
 * plug-in of the config. It leaves every order unpaid (result 11) unless a test has called
 * {@link #setPays(boolean)}; then it tells the order server ({@link OrderStub}) that the order is
 * paid, as the payment server would, and reports 10 (11 for an order the order server does not know).
 */
public class PayStandIn implements IPluginPay {

    private static volatile boolean pays;

    /** Only a test calls this: true makes the player "pay" every order from now on. */
    public static void setPays(boolean value) {
        pays = value;
    }

    public PayStandIn(Activity activity) {
    }

    @Override
    public void payWechat(TPFSdkInfo order) {
        pay("wechat", order);
    }

    @Override
    public void payAli(TPFSdkInfo order) {
        pay("alipay", order);
    }

    private void pay(String service, TPFSdkInfo order) {
        String orderId = order.getString("OrderId");
        System.out.println("[stub] " + service + " pays order " + orderId + ": " + (pays ? "paid" : "unpaid"));
        if (!pays) {
            TPFSdk.getInstance().onPaymentResult(11, service + ": unpaid", order);
        } else if (!OrderStub.markPaid(orderId, service)) {
            TPFSdk.getInstance().onPaymentResult(11, service + ": no such order", order);
        } else {
            order.put("Status", "paid");
            TPFSdk.getInstance().onPaymentResult(10, service + ": paid", order);
        }
    }
}
