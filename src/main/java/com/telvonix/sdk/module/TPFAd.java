/*
 * Forwards ad load, show and click requests to a plugin created in init, filling in the position
 * id from configuration. Every plugin event goes through one shared listener to the SDK's common
 * result with the ad event key.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IAd;

import org.json.JSONObject;

/**
 * 广告模块：加载、展示、点击，事件以 CommonEventKey_Ad 报给游戏。
 */
public class TPFAd {
    private static final TPFAd INSTANCE = new TPFAd();
    private static final IAd.Listener LISTENER = (code, msg, info) ->
            TPFSdk.getInstance().onCommonResult(code, msg, "CommonEventKey_Ad", info);
    private IAd plugin;

    public static TPFAd getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IAd) TPFSdk.getInstance().createPlugin("ad", activity);
    }

    public void loadAd(int adType, String params) {
        // Calls made while plugin is null, such as before init, are dropped without any event.
        if (plugin != null) {
            plugin.loadAd(adType, getAdPosId(adType), params, LISTENER);
        }
    }

    public void showAd(int adType, String params) {
        if (plugin != null) {
            plugin.showAd(adType, getAdPosId(adType), params, LISTENER);
        }
    }

    public void clickAd(String params) {
        if (plugin != null) {
            plugin.clickAd(params, LISTENER);
        }
    }

    /**
     * @return 配置 AdPosIds 中该类型的广告位id，没有时为空串
     */
    public String getAdPosId(int adType) {
        JSONObject ids = TPFSdk.getInstance().getTpfConfig().getJson("AdPosIds");
        // With AdPosIds {"3":"p1"}, type 3 gives "p1", and a type that is not listed also gives
        // "".
        return ids == null ? "" : ids.optString(String.valueOf(adType));
    }
}
