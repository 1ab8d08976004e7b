/*
 * Declares calls for joining a QQ group and fetching QQ configuration.
 */
package com.telvonix.sdk.facade;

public interface IQQ extends IPlugin {
    boolean joinQQGroup();

    void getQQConfig();
}
