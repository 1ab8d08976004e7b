/*
 * Declares load, show and click calls for an ad plugin, each taking a listener that receives every
 * event as a code, a message and info.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 广告插件。广告类型：1 横幅，2 插屏，3 激励视频；广告位id由配置 AdPosIds 按类型给出。
 */
public interface IAd {
    int TYPE_REWARDED_VIDEO = 3;

    /** 广告事件：code 0（msg 为事件 loaded/shown/closed/reward/clicked）或 -1（msg 为原因）。 */
    interface Listener {
        void onAdEvent(int code, String msg, TPFSdkInfo info);
    }

    void loadAd(int adType, String posId, String params, Listener listener);

    void showAd(int adType, String posId, String params, Listener listener);

    /** params 中 posId 为被点击的广告位。 */
    void clickAd(String params, Listener listener);
}
