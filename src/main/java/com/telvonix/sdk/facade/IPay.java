/*
 * Declares the single payment call, which takes the order as key-value info.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IPay {
    void pay(TPFSdkInfo info);
}
