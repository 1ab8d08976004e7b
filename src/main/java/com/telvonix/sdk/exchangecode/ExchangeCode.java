package com.telvonix.sdk.exchangecode;

import android.app.Activity;

import com.telvonix.sdk.facade.IExchangeCode;

public class ExchangeCode implements IExchangeCode {
    /**
     * The activity is ignored; every call goes to the one shared ExchangeCodeSdk.
     */
    public ExchangeCode(Activity activity) {
    }

    @Override
    public void useGiftCard(String gift_card_no) {
        ExchangeCodeSdk.newInstance().useGiftCard(gift_card_no);
    }

    @Override
    public void useActivateCode(String activation_code) {
        ExchangeCodeSdk.newInstance().useActivateCode(activation_code);
    }

    @Override
    public void checkActivateCodeStatus() {
        ExchangeCodeSdk.newInstance().checkActivateCodeStatus();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }

}
