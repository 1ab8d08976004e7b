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
     * Despite the name, returns one lazily created shared instance on every call.
     */
    public static ExchangeCodeSdk newInstance(){
        if(instance == null){
            instance = new ExchangeCodeSdk();
        }
        return instance;
    }

    void useGiftCard(String gift_card_no) {
        TPFLog.d(TAG, "useGiftCard info: " + gift_card_no);
        TPFSdkInfo sdkInfo = getReqInfo(gift_card_no);
        new UseGiftCardRequest(sdkInfo).get();

    }

    void useActivateCode(String activation_code) {
        TPFLog.d(TAG, "useActivateCode info: " + activation_code);
        TPFSdkInfo sdkInfo = getReqInfo(activation_code);
        new UseActivateCodeRequest(sdkInfo).get();
    }
    /**
     * The code is handed to the TPFSdkInfo constructor; the request bodies send a "card" field
     * that no put here supplies.
     */
    private TPFSdkInfo getReqInfo(String cardNO){
        TPFSdkInfo sdkInfo = new TPFSdkInfo(cardNO);
        sdkInfo.put("game_id", TPFSdk.getInstance().getAppID());
        // getGameInfo() is dereferenced directly, so a null result throws here before any request
        // is sent.
        sdkInfo.put("server_id", TPFLogin.getInstance().getGameInfo().zoneId);
        sdkInfo.put("pf_id", TPFSdk.getInstance().getChannelID());
        sdkInfo.put("account", TPFLogin.getInstance().getUserId());
        sdkInfo.put("player_id", TPFLogin.getInstance().getGameInfo().roleId);
        return sdkInfo;
    }
    void checkActivateCodeStatus() {
        TPFSdkInfo checkReqInfo = getCheckReqInfo();
        new CheckActivateCodeStatusRequest(checkReqInfo).get();
    }
    private TPFSdkInfo getCheckReqInfo() {
        // The status check sends a fixed card type "1" and no code, server or player fields.
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("card_type_id", "1");
        sdkInfo.put("game_id", TPFSdk.getInstance().getAppID());
        sdkInfo.put("pf_id", TPFSdk.getInstance().getChannelID());
        sdkInfo.put("account", TPFLogin.getInstance().getUserId());
        return sdkInfo;
    }

}
