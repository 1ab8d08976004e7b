/*
 * Builds request parameters from the SDK and login state and sends the gift-card, activate-code
 * and code-status requests. Each entry point returns at once, and the outcome reaches the game
 * only through the request's callback and TPFSdk.onGiftCodeResult. The use requests carry game,
 * server, channel, account and role ids. The status check sends only game, channel, account and a
 * fixed card type.
 */
package com.telvonix.sdk.exchangecode;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.exchangecode.net.CheckActivateCodeStatusRequest;
import com.telvonix.sdk.exchangecode.net.UseActivateCodeRequest;
import com.telvonix.sdk.exchangecode.net.UseGiftCardRequest;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFLog;

class ExchangeCodeSdk {
    private static final String TAG = "TPF_GiftCode";
    private static ExchangeCodeSdk instance;

    public ExchangeCodeSdk() {

    }

    /**
     * Returns the one lazily created shared instance.
     */
    public static ExchangeCodeSdk getInstance(){
        if(instance == null){
            instance = new ExchangeCodeSdk();
        }
        return instance;
    }

    void useGiftCard(String params) {
        TPFLog.d(TAG, "useGiftCard info: " + params);
        // get() sends the request; success or failure is reported later by the callback that
        // UseGiftCardRequest installs.
        new UseGiftCardRequest(getReqInfo(params)).get();
    }

    void useActivateCode(String params) {
        TPFLog.d(TAG, "useActivateCode info: " + params);
        new UseActivateCodeRequest(getReqInfo(params)).get();
    }
    /**
     * params is handed to the TPFSdkInfo constructor; the request bodies send a "card" field
     * that no put here supplies.
     */
    private TPFSdkInfo getReqInfo(String params){
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        sdkInfo.put("game_id", TPFSdk.getInstance().getAppID());
        // Server and role ids come from TPFLogin's game info, so that info must be in place before
        // a code is redeemed.
        sdkInfo.put("server_id", TPFLogin.getInstance().getGameInfo().zoneId);
        sdkInfo.put("pf_id", TPFSdk.getInstance().getChannelID());
        sdkInfo.put("account", TPFLogin.getInstance().getUserId());
        sdkInfo.put("player_id", TPFLogin.getInstance().getGameInfo().roleId);
        return sdkInfo;
    }
    void checkActivateCodeStatus() {
        // Takes no caller input; everything the status check sends is gathered in getCheckReqInfo.
        new CheckActivateCodeStatusRequest(getCheckReqInfo()).get();
    }
    private TPFSdkInfo getCheckReqInfo() {
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        // The card type is fixed at "1" for every status check.
        sdkInfo.put("card_type_id", "1");
        sdkInfo.put("game_id", TPFSdk.getInstance().getAppID());
        sdkInfo.put("pf_id", TPFSdk.getInstance().getChannelID());
        sdkInfo.put("account", TPFLogin.getInstance().getUserId());
        return sdkInfo;
    }

}
