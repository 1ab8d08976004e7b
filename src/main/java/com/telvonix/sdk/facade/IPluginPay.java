/*
 * Declares separate WeChat and Alipay payment calls, each taking the order as info.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 微信/支付宝支付插件：支付订单后用 onPaymentResult 报告（10 已支付，11 失败或未支付）。
 */
public interface IPluginPay {
    void payWechat(TPFSdkInfo order);

    void payAli(TPFSdkInfo order);
}
