/*
 * Declares one asynchronous location lookup whose result arrives through a single callback method.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 定位插件。
 */
public interface IPluginGeography {
    /** location 含 city、latitude、longitude；定位失败时为 null。 */
    interface Callback {
        void onLocation(TPFSdkInfo location);
    }

    void getLocation(Callback callback);
}
