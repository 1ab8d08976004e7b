/*
 * Registers push tags through the push plugin and passes its code, message and info unchanged to
 * the game under CommonEventKey_Push. Before init, addTags sends nothing and no event follows.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IPush;

/**
 * 推送模块：标签注册结果以 CommonEventKey_Push 报给游戏。
 */
public class TPFPush {
    private static final TPFPush INSTANCE = new TPFPush();
    private IPush plugin;

    public static TPFPush getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IPush) TPFSdk.getInstance().createPlugin("push", activity);
    }

    public void addTags(String... tags) {
        if (plugin != null) {
            plugin.addTags(tags, (code, msg, info) ->
                    TPFSdk.getInstance().onCommonResult(code, msg, "CommonEventKey_Push", info));
        }
    }
}
