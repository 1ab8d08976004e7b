/*
 * Asks the card platform, through the proxy host, whether the logged-in account has already used
 * an activation code, and sends the player on from the answer. The constructor attaches a private
 * callback that holds the login info. A zero ret_code reports activation finished to OfficialSDK
 * with that info. Any other code, an unreadable reply or a network failure opens
 * ActivationCodeActivity so the player can enter a code. The query reads the app, channel and user
 * ids from the SDK singletons at send time, so login must have set the user id first.
 */
package com.telvonix.sdk.official.request;

import android.app.Activity;
import android.content.Intent;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.ui.ActivationCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询账号是否激活
 */
public class CheckAccountActivateRequest extends BaseRequest {

    protected TPFHttpCallback callback;

    public CheckAccountActivateRequest(TPFSdkInfo info) {
        callback = new CheckActivateCodeStatusRequestCallback(info);
    }

    @Override
    protected Map<String, String> queryBody() {
        String appId = TPFSdk.getInstance().getAppIDEx();
        String channelId = TPFSdk.getInstance().getChannelIDEx();
        String userId = TPFLogin.getInstance().getUserId();
        Map<String, String> queryParams = new HashMap<String, String>();
        // card_type_id is fixed at 1 for every query this class sends.
        queryParams.put("card_type_id", "1");
        queryParams.put("game_id", appId);
        queryParams.put("pf_id", channelId);
        queryParams.put("account", userId);
        return queryParams;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/platform-card/is_used_cdkey"; // 是否使用激活码
    }

    @Override
    protected TPFHttpCallback callback() {
        return callback;
    }

    private static class CheckActivateCodeStatusRequestCallback implements TPFHttpCallback {


        private final TPFSdkInfo info;

        public CheckActivateCodeStatusRequestCallback(
                TPFSdkInfo info) {
            this.info = info;
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.getInt("ret_code");
                if (retCode == 0) {
                    OfficialSDK.getInstance().onActivateAccountFinished(info);
                } else {
                    activateAccount();
                }
            } catch (JSONException e) {
                // A reply without an integer ret_code is treated like a non-zero code, so the
                // player still reaches the activation screen instead of stalling.
                activateAccount();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            activateAccount();
        }

        private void activateAccount() {
            // The SDK's current Activity serves as both the Intent context and the launcher, so it
            // must be set when the reply arrives.
            Activity activity = TPFSdk.getInstance().getContext();
            Intent intent = new Intent(activity, ActivationCodeActivity.class);
            // The login info travels as its string form under the loginInfo extra, for the
            // activation screen to read.
            intent.putExtra("loginInfo", info.toString());
            activity.startActivity(intent);
        }
    }
}
