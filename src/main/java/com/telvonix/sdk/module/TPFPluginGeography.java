/*
 * Gets a location from the pluginGeography plugin, requests live weather for it from the proxy,
 * and reports the location plus the weather, or an error, to the game through onCommonResult. init
 * must run first. Until it sets plugin, getLiveWeather does nothing and sends no event. Each
 * location starts one WeatherRequest. That request builds its query from the location and is its
 * own HTTP callback, so the result is reported from BaseRequest's worker thread.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.facade.IPluginGeography;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地理模块：插件定位，向服务器查询该地实况天气，位置和天气以 CommonEventKey_Geography 报给游戏。
 */
public class TPFPluginGeography {
    private static final TPFPluginGeography INSTANCE = new TPFPluginGeography();
    /**
     * Null until init sets it. If createPlugin gives null, every call here does nothing.
     */
    private IPluginGeography plugin;

    public static TPFPluginGeography getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IPluginGeography) TPFSdk.getInstance().createPlugin("pluginGeography", activity);
    }

    public void getLiveWeather() {
        if (plugin != null) {
            plugin.getLocation(location -> {
                // A null location ends the flow with code -1 and an empty info, and no network
                // request is made.
                if (location == null) {
                    report(-1, "no location", new TPFSdkInfo());
                } else {
                    new WeatherRequest(location).get();
                }
            });
        }
    }

    private static void report(int code, String msg, TPFSdkInfo info) {
        TPFSdk.getInstance().onCommonResult(code, msg, "CommonEventKey_Geography", info);
    }

    /**
     * 实况天气：{"ret_code":0,"msg":"..","data":{..}}，ret_code 0 为成功。
     */
    private static final class WeatherRequest extends BaseRequest implements TPFHttpCallback {
        private final TPFSdkInfo location;

        WeatherRequest(TPFSdkInfo location) {
            this.location = location;
        }

        @Override
        protected String url() {
            return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/weather/live";
        }

        @Override
        protected Map<String, String> queryBody() {
            Map<String, String> query = new HashMap<>();
            // If any of these values is null, BaseRequest leaves that key out of the URL instead
            // of sending an empty parameter.
            query.put("city", location.getString("city"));
            query.put("latitude", location.getString("latitude"));
            query.put("longitude", location.getString("longitude"));
            return query;
        }

        @Override
        protected TPFHttpCallback callback() {
            return this;
        }

        @Override
        public void onSuccess(String body) {
            TPFSdkInfo info = new TPFSdkInfo();
            // The location is added on every outcome, so both success and failure events carry it.
            info.put("location", location.toJson());
            JSONObject json = new TPFSdkInfo(body).toJson();
            JSONObject weather = json.optJSONObject("data");
            // Success needs ret_code 0 and an object under data, and a missing ret_code reads as
            // -1. For example, {"ret_code":2,"msg":"x"} reports -1 with "x". A reply without msg
            // reports -1 with "bad answer".
            if (json.optInt("ret_code", -1) == 0 && weather != null) {
                info.put("weather", weather);
                report(0, "success", info);
            } else {
                report(-1, json.optString("msg", "bad answer"), info);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("location", location.toJson());
            report(-1, msg, info);
        }
    }
}
