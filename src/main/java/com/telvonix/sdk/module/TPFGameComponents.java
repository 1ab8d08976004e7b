/*
 * Forwards web, announcement, mail, customer service and push message calls to a plugin created by
 * init. Each call does nothing while that plugin is null, and none of the calls returns a result
 * to the caller.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IGameComponents;

/**
 * 游戏组件模块（网页、问卷、公告、邮件、客服）。
 */
public class TPFGameComponents {
    private static final TPFGameComponents INSTANCE = new TPFGameComponents();
    private IGameComponents plugin;

    public static TPFGameComponents getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IGameComponents) TPFSdk.getInstance().createPlugin("gameComponents", activity);
    }

    public void showWeb(String json) {
        if (plugin != null) {
            plugin.showWeb(json);
        }
    }

    /**
     * The public name is plural, but it forwards to the plugin's getWebUrl.
     */
    public void getWebUrls(String json) {
        if (plugin != null) {
            plugin.getWebUrl(json);
        }
    }

    public void getAnnounceList(String json) {
        if (plugin != null) {
            plugin.getAnnounceList(json);
        }
    }

    public void getMailsBriefInfo(long offset) {
        if (plugin != null) {
            plugin.getMailsBriefInfo(offset);
        }
    }

    public void getMailsDetailInfo(String mailIds) {
        if (plugin != null) {
            plugin.getMailsDetailInfo(mailIds);
        }
    }

    /**
     * 获取客服配置，并开始轮询客服消息。
     */
    public void getCustomerServiceConfig() {
        if (plugin != null) {
            plugin.getCustomerServiceConfig();
            // Push messages of type 2 are queried right after the config request, in that order.
            plugin.queryPushMsg(2);
        }
    }

    /**
     * Marks messages of the given type as read, passing any type through unchanged.
     */
    public void onPushMsgRead(int type) {
        if (plugin != null) {
            plugin.onPushMsgRead(type);
        }
    }
}
