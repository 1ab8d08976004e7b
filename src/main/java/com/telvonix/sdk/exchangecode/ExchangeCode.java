/*
 * Implements IExchangeCode by forwarding each call to the shared ExchangeCodeSdk instance, which
 * fills in player details and sends the HTTP request; the Activity passed to the constructor is
 * not kept.
 */
package com.telvonix.sdk.exchangecode;

import android.app.Activity;

import com.telvonix.sdk.facade.IExchangeCode;

public class ExchangeCode implements IExchangeCode {
    public ExchangeCode(Activity activity) {
    }

    @Override
    public void useGiftCard(String params) {
        ExchangeCodeSdk.getInstance().useGiftCard(params);
    }

    @Override
    public void useActivateCode(String params) {
        ExchangeCodeSdk.getInstance().useActivateCode(params);
    }

    @Override
    public void checkActivateCodeStatus() {
        ExchangeCodeSdk.getInstance().checkActivateCodeStatus();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

}
