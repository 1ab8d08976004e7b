/*
 * Declares adding push tags, with the outcome reported through a callback of code, message and
 * info.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 推送插件。
 */
public interface IPush {
    /** code 0（info 含已注册的 tags）或 -1。 */
    interface Callback {
        void onResult(int code, String msg, TPFSdkInfo info);
    }

    void addTags(String[] tags, Callback callback);
}
