/*
 * Builds a parameter object for each key-value call and posts it through one BaseProxyRequest.
 * Every call returns true at once and reports its outcome later as a common result tagged with the
 * calling method's name.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BaseProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;

import org.json.JSONArray;

/**
 * 键值存储：用户的键值保存在TPF代理（kv服务），ttl 为存活秒数。
 * 结果：onCommonResult(0 或 -1, msg, "CommonEventKey_KV", info)，info 的 Method 为调用的方法，Extra 为应答。
 */
public class TPFKVStorage {
    private static final String EVENT_KEY = "CommonEventKey_KV";
    private static final TPFKVStorage INSTANCE = new TPFKVStorage();

    public static TPFKVStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is kept, because requests need no activity.
     */
    public void init(Activity activity) {
    }

    public boolean kvSaveGameInfo(TPFSdkInfo info, long ttl) {
        TPFSdkInfo params = new TPFSdkInfo();
        // Only key and value are copied, as strings, and any other fields in info are ignored.
        params.put("key", info.getString("key"));
        params.put("value", info.getString("value"));
        params.put("ttl", ttl);
        return send("kvSaveGameInfo", "save", params);
    }

    public boolean kvQueryGameInfo(String key) {
        TPFSdkInfo params = new TPFSdkInfo();
        params.put("key", key);
        return send("kvQueryGameInfo", "query", params);
    }

    public boolean kvRemoveGameInfo(String key) {
        TPFSdkInfo params = new TPFSdkInfo();
        params.put("key", key);
        return send("kvRemoveGameInfo", "remove", params);
    }

    public boolean kvBatchSaveGameInfo(TPFSdkInfo info, long ttl) {
        TPFSdkInfo params = new TPFSdkInfo();
        // The whole info object is sent under values, with one ttl for the batch.
        params.put("values", info.toJson());
        params.put("ttl", ttl);
        return send("kvBatchSaveGameInfo", "batchSave", params);
    }

    /**
     * 发送kv服务的请求，请求体为 params 加上应用和用户。
     */
    private boolean send(final String name, String method, final TPFSdkInfo params) {
        new BaseProxyRequest("700070100", "700070", "kv", method) {
            @Override
            protected void getReqBody(JSONArray bodyArray) {
                // appId and userId are added when the body is built, which changes params, so they
                // reflect the user at send time.
                params.put("appId", TPFSdk.getInstance().getAppIDEx());
                params.put("userId", TPFLogin.getInstance().getUserId());
                bodyArray.put(params.toJson());
            }

            @Override
            protected TPFHttpCallback callback() {
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("Method", name);
                return commonResult(EVENT_KEY, info);
            }
        }.post();
        // true only means the request was started; failures arrive through the common result.
        return true;
    }
}
