/*
 * Declares gift card and activation code calls for plugins, plus an activation status check.
 */
package com.telvonix.sdk.facade;

public interface IExchangeCode extends IPlugin {
    void useGiftCard(String params);

    void useActivateCode(String params);

    void checkActivateCodeStatus();
}
