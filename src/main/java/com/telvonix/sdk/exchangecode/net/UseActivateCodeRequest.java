/*
 * Redeems an activation code through the proxy's use_cdkey endpoint. queryBody copies the card,
 * game, server, channel, account and player fields from the info built by ExchangeCodeSdk. The
 * callback reports the reply through TPFSdk.onGiftCodeResult as 10232 on success or 10233 on
 * failure, passing on the server's or the error's message.
 */
package com.telvonix.sdk.exchangecode.net;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.TPFHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hands the subclass-set callback to BaseRequest; it is null if a constructor never assigns it.
 */
public class UseActivateCodeRequest extends ExchangeCodeBaseRequest {
    public UseActivateCodeRequest(TPFSdkInfo sdkInfo) {
        super(sdkInfo);
        callback = new UseCdKeyRequestCallback();
    }

    @Override
    protected Map<String,String> queryBody() {
        // "card" is read like the other fields; whatever getString returns for it is sent as the
        // code to redeem.
        String card = info.getString("card");
        String game_id = info.getString("game_id");
        String server_id = info.getString("server_id");
        String pf_id = info.getString("pf_id");
        String account = info.getString("account");
        String player_id = info.getString("player_id");
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("card", card);
        bodyMap.put("game_id", game_id);
        bodyMap.put("server_id", server_id);
        bodyMap.put("pf_id", pf_id);
        bodyMap.put("account", account);
        bodyMap.put("player_id", player_id);
        return bodyMap;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/platform-card/use_cdkey";
    }

    private static class UseCdKeyRequestCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int ret_code = jsonObject.getInt("ret_code");
                String msg = jsonObject.optString("msg");
                // ret_code 0 gives 10232 with an empty message; any other value gives 10233 with
                // the server's msg, or "" if msg is absent.
                if (ret_code == 0) {
                    TPFSdk.getInstance().onGiftCodeResult(10232, "", null);
                } else {
                    sendResult(msg);
                }
            } catch (Exception e) {
                sendResult(e.getMessage());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // A network failure reports 10233 with the transport message; the numeric code is not
            // passed on.
            sendResult(msg);
        }

        private void sendResult(String msg) {
            TPFSdk.getInstance().onGiftCodeResult(10233, msg, null);
        }
    }
}
