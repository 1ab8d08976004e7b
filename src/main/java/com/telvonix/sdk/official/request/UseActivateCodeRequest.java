/*
 * Sends an activation code to a forwarding endpoint on the proxy host, together with the game,
 * server, channel, account and role it should apply to, and hands the reply to the caller's
 * callback.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;

import java.util.HashMap;
import java.util.Map;

public class UseActivateCodeRequest extends BaseRequest {

    private final String code;
    private final TPFHttpCallback callback;

    public UseActivateCodeRequest(String code, TPFHttpCallback callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    protected Map<String, String> queryBody() {
        Map<String, String> map = new HashMap<>();

        // All context values are read from the SDK and login singletons when the query is built,
        // so they reflect the login and game info current at that moment rather than when the
        // request was constructed.
        String appId = TPFSdk.getInstance().getAppIDEx();
        String serverId = TPFLogin.getInstance().getGameInfo().zoneId;
        String channelId = TPFSdk.getInstance().getChannelIDEx();
        String userId = TPFLogin.getInstance().getUserId();
        String roleId = TPFLogin.getInstance().getGameInfo().roleId;

        map.put("card", code);
        map.put("game_id", appId);
        map.put("server_id", serverId);
        map.put("pf_id", channelId);
        map.put("account", userId);
        map.put("player_id", roleId);
        return map;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/platform-card/use_cdkey";
    }

    @Override
    protected TPFHttpCallback callback() {
        return callback;
    }
}
