package com.telvonix.stubs;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for third-party sign-in (WeChat, QQ: the "pluginLogin" plug-in): the player agrees at
 * once and is signed in with the same openId for a method each time (kept in memory) and a new
 * access token per sign-in; other methods are refused.
 */
public class SignInStub implements IPluginLogin {
    private static final Map<String, String> OPEN_IDS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();

    public SignInStub(Activity activity) {
    }

    @Override
    public void login(String method, Callback callback) {
        if (!"wechat".equals(method) && !"qq".equals(method)) {
            callback.onLogin(-1, "unsupported sign-in method " + method, null);
            return;
        }
        String openId = OPEN_IDS.computeIfAbsent(method, m -> m + "_" + UUID.randomUUID().toString().replace("-", ""));
        TPFSdkInfo account = new TPFSdkInfo();
        account.put("openId", openId);
        account.put("nickname", method + "_player_" + openId.substring(openId.length() - 6));
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, openId);
        account.put("accessToken", token);
        System.out.println("[stub] " + method + " sign-in: " + account);
        callback.onLogin(0, "success", account);
    }

    /** Whether this access token was given to this openId (the check a sign-in service offers its servers). */
    static boolean signedIn(String openId, String token) {
        return openId.equals(TOKENS.get(token));
    }
}
