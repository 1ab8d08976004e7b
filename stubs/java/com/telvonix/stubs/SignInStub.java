package com.telvonix.stubs;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginLogin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for third-party sign-in (WeChat, QQ: the "pluginLogin" plug-in): the player agrees at
 * once and is signed in with the same openId for a method each time (kept in memory) and a new
 * access token per sign-in (the last one is valid: {@link #signedIn}, as the sign-in service's server
 * would answer a game server checking it); other methods are refused.
 */
public class SignInStub implements IPluginLogin {
    private static final Map<String, String> OPEN_IDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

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
        account.put("accessToken", UUID.randomUUID().toString());
        TOKENS.put(openId, account.getString("accessToken"));
        System.out.println("[stub] " + method + " sign-in: " + account);
        callback.onLogin(0, "success", account);
    }

    /** Whether the access token is the one last given to that openId. */
    public static boolean signedIn(String openId, String accessToken) {
        return accessToken != null && accessToken.equals(TOKENS.get(openId));
    }
}
