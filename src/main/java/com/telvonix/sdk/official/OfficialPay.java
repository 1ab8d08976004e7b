/*
 * Bridges the IPay plugin interface to OfficialSDK by forwarding every pay call unchanged to the
 * OfficialSDK singleton.
 */
package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPay;

/**
 * 官方渠道的支付插件：打开支付界面。
 */
public class OfficialPay implements IPay {

    public OfficialPay(Activity activity) {
    }

    @Override
    public void pay(TPFSdkInfo info) {
        OfficialSDK.getInstance().pay(info);
    }
}
