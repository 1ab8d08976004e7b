/*
 * Holds the TPF login session and talks to the TPF login server. channelAuth posts channel account
 * data, stores the returned user id and token, and informs the user plugin through
 * TPFUser.loginCallback. agreeProtocol and checkRealName send the stored userId, so before a
 * successful channelAuth they send an empty one. Every request goes through LoginServerRequest,
 * which adds appId, channelId and an MD5 sign to the body. Every callback runs on a BaseRequest
 * worker thread.
 */
package com.telvonix.sdk.net.login;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.bean.GameInfo;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TPF登录：渠道账号换取TPF用户id和token，保存角色信息，同意协议。
 * TPF登录服务器的应答：{"code":0,"msg":"..","data":{..}}，code 0 为成功。
 */
public class TPFLogin {
    private static final String TAG = "TPFLogin";
    private static final TPFLogin INSTANCE = new TPFLogin();

    /**
     * Volatile because a worker thread writes these while other threads read them. An empty string
     * means there is no session.
     */
    private volatile String userId = "";
    private volatile String token = "";
    /**
     * Starts from an empty info, so getGameInfo never returns null. setGameInfo replaces the whole
     * object.
     */
    private GameInfo gameInfo = new GameInfo(new TPFSdkInfo());

    public static TPFLogin getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** 登出后清除TPF用户id和token。 */
    public void clearSession() {
        userId = "";
        token = "";
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(TPFSdkInfo info) {
        gameInfo = new GameInfo(info);
    }

    /**
     * 渠道登录成功后，用渠道账号数据向TPF登录服务器换取用户id和token，结果交给用户插件的 loginCallback。
     */
    public void channelAuth(final String channelData) {
        TPFSdkInfo body = new TPFSdkInfo();
        body.put("data", channelData);
        new LoginServerRequest("/login/channel/auth", body, new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                TPFSdkInfo info = new TPFSdkInfo();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // Success needs code 0 and a data object, and a missing code reads as -1. If
                    // data lacks userId or token, getString throws and the outcome is ErrorCode
                    // "5".
                    if (json.optInt("code", -1) == 0 && data != null) {
                        userId = data.getString("userId");
                        token = data.getString("token");
                        // ErrorCode "4" marks success for the user plugin. Extra carries the
                        // channel data parsed back into an object.
                        info.put("ErrorCode", "4");
                        info.put("UserId", userId);
                        info.put("Token", token);
                        info.put("Extra", new JSONObject(channelData));
                    } else {
                        fail(info, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    fail(info, e.getMessage());
                }
                // Runs for every path through onSuccess, so the user plugin hears back exactly
                // once per request.
                TPFUser.getInstance().loginCallback(info);
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFSdkInfo info = new TPFSdkInfo();
                fail(info, msg);
                TPFUser.getInstance().loginCallback(info);
            }

            private void fail(TPFSdkInfo info, String msg) {
                info.put("ErrorCode", "5");
                info.put("ErrorMsg", msg);
            }
        }).post();
    }

    /**
     * 把玩家同意协议的记录发给TPF登录服务器。
     */
    public void agreeProtocol(TPFSdkInfo info) {
        TPFSdkInfo body = new TPFSdkInfo();
        body.put("userId", userId);
        body.put("info", info.toJson());
        // The result is only logged. Neither the caller nor the game gets an event.
        new LoginServerRequest("/login/protocol/agree", body, new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                TPFLog.d(TAG, "agreeProtocol: " + response);
            }

            @Override
            public void onFailure(int code, String msg) {
                TPFLog.e(TAG, "agreeProtocol: " + code + " " + msg);
            }
        }).post();
    }

    /**
     * 查询当前用户的实名状态，以 onCommonResult(0 或 -1, msg, "CommonEventKey_Real_Name", info) 报告，
     * info 中加入 status（"3" 为未实名）。
     */
    public void checkRealName(final TPFSdkInfo info) {
        TPFSdkInfo body = new TPFSdkInfo();
        body.put("userId", userId);
        new LoginServerRequest("/login/realname/query", body, new TPFHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code", -1) == 0 && data != null) {
                        // status is added only on success. The caller's info is the event payload
                        // on every outcome, so the game also gets back whatever the caller put in
                        // it.
                        info.put("status", data.optString("status"));
                        report(0, json.optString("msg"));
                    } else {
                        report(-1, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    report(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // HTTP and IO failures report -1 with the server's text or the exception message.
                report(-1, msg);
            }

            private void report(int code, String msg) {
                TPFSdk.getInstance().onCommonResult(code, msg, "CommonEventKey_Real_Name", info);
            }
        }).post();
    }

    /**
     * 发往TPF登录服务器的请求：appId、channelId、给定字段和签名
     * sign = MD5("appId=" + appId + "channelId=" + channelId + 各字段值按键名排序拼接 + loginAppKey)。
     */
    static final class LoginServerRequest extends BaseRequest {
        private final String path;
        private final TPFSdkInfo body;
        private final TPFHttpCallback callback;

        LoginServerRequest(String path, TPFSdkInfo body, TPFHttpCallback callback) {
            this.path = path;
            this.body = body;
            this.callback = callback;
        }

        @Override
        protected String url() {
            return TPFUrl.Host.TPF_LOGIN + path;
        }

        @Override
        protected String postBody() {
            TPFSdk sdk = TPFSdk.getInstance();
            String appId = sdk.getAppIDEx();
            String channelId = sdk.getChannelIDEx();
            // Only values are joined, not keys, in TreeSet key order. For example, appId "A",
            // channelId "C", body {"data":"D"} and login key "K" sign "appId=AchannelId=CDK", and
            // its MD5 hex becomes sign. For a body {"userId":"u","info":..}, the info value is
            // signed before "u".
            StringBuilder sign = new StringBuilder("appId=" + appId + "channelId=" + channelId);
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = body.toJson().keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String key : keys) {
                sign.append(body.getString(key));
            }
            sign.append(sdk.getTpfSdkConfigParam("tpf_login_app_key"));
            // These fields are added after the sign string is built, so they are not part of it. A
            // second call on the same request would find them in body and sign them too, so
            // postBody must run once per request, as post does.
            body.put("appId", appId);
            body.put("channelId", channelId);
            body.put("sign", EncryptUtils.encryptMD5ToString(sign.toString()));
            return body.toString();
        }

        @Override
        protected TPFHttpCallback callback() {
            return callback;
        }
    }
}
