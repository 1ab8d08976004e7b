/*
 * Runs a third-party login through the pluginLogin plugin, then passes the returned account to
 * TPFLogin.channelAuth, which exchanges it for a TPF user id and token. A plugin failure goes
 * straight to TPFUser.loginCallback. Before init, login returns without any callback.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginLogin;
import com.telvonix.sdk.net.login.TPFLogin;

/**
 * 第三方登录模块：插件登录成功后，像渠道登录一样经 TPFLogin.channelAuth 完成登录；
 * 失败时把 ErrorCode 5 交给用户插件的 loginCallback。
 */
public class TPFPluginLogin {
    private static final TPFPluginLogin INSTANCE = new TPFPluginLogin();
    private IPluginLogin plugin;

    public static TPFPluginLogin getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IPluginLogin) TPFSdk.getInstance().createPlugin("pluginLogin", activity);
    }

    public void login(final String method) {
        if (plugin == null) {
            return;
        }
        plugin.login(method, (code, msg, account) -> {
            // Any nonzero plugin code becomes ErrorCode "5" with the plugin's message, and no
            // server request is made.
            if (code != 0) {
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("ErrorCode", "5");
                info.put("ErrorMsg", msg);
                TPFUser.getInstance().loginCallback(info);
                return;
            }
            // 渠道账号数据，字段与官方账号登录的应答相同（用户插件读取 Account、TokenL、Id、ShowPannelFirstTime、OverS）
            TPFSdkInfo data = new TPFSdkInfo();
            data.put("LoginMethod", method);
            data.put("Account", account.getString("nickname"));
            data.put("Id", account.getString("openId"));
            data.put("TokenL", account.getString("accessToken"));
            data.put("ShowPannelFirstTime", true);
            data.put("OverS", "");
            // The JSON text of data is posted to the login server, and on success it comes back to
            // the user plugin as Extra.
            TPFLogin.getInstance().channelAuth(data.toString());
        });
    }
}
