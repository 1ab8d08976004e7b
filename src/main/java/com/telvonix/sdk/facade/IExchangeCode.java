package com.telvonix.sdk.facade;

public interface IExchangeCode extends IPlugin {
    void useGiftCard(String giftCardNo);

    void useActivateCode(String activationCode);

    void checkActivateCodeStatus();
}
