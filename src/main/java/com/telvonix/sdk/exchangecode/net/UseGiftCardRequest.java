/*
 * Redeems a gift card through the proxy's use_card endpoint, using the same six body fields as the
 * activation-code request. The callback reports 10230 on ret_code 0. Otherwise it reports 10231
 * with a fixed user-facing Chinese message chosen from ret_code, and it never passes on the
 * server's own text. Parse errors and network failures also give 10231 with fixed messages.
 */
package com.telvonix.sdk.exchangecode.net;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.TPFHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseGiftCardRequest extends ExchangeCodeBaseRequest {

    public UseGiftCardRequest(TPFSdkInfo sdkInfo) {
        super(sdkInfo);
        callback = new UseCardRequestCallback();
    }


    @Override
    protected Map<String,String> queryBody() {
        // The body matches UseActivateCodeRequest field for field; only the endpoint and the
        // result handling differ.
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
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/platform-card/use_card";
    }

    private static class UseCardRequestCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int ret_code = jsonObject.getInt("ret_code");
                // Unlike the other two callbacks, no "msg" field is read; the message shown on
                // failure depends only on ret_code.
                if (ret_code == 0) {
                    TPFSdk.getInstance().onGiftCodeResult(10230, "", null);
                } else {
                    sendResult(getErrMsg(ret_code));
                }
            } catch (JSONException e) {
                // An unparsable reply or a missing ret_code gets the same generic system-error
                // text that getErrMsg uses for unknown codes.
                sendResult("系统错误");
            }

        }

        @Override
        public void onFailure(int code, String msg) {
            // Both the failure code and msg are ignored; the caller always gets the fixed
            // network-error text.
            sendResult("网络异常");
        }

        private void sendResult(String msg) {
            TPFSdk.getInstance().onGiftCodeResult(10231, msg, null);
        }

        /**
         * Maps server codes to messages. 8 and 10 share one text, as do 9 and 11, and 12 and 13.
         * Codes not listed, such as 1 or 4, fall to the default system-error text, so they cannot
         * be told apart from a parse failure by message alone.
         */
        private String getErrMsg(int retCode) {
            String msg;
            switch (retCode) {
                case 2:
                    msg = "使用失败，没有该礼包卡";
                    break;
                case 3:
                    msg = "卡号不唯一";
                    break;
                case 5:
                    msg = "使用失败，这个礼包卡已经被用过";
                    break;
                case 6:
                    msg = "使用失败，这个礼包卡已绑定其他账号";
                    break;
                case 7:
                    msg = "使用失败，这个礼包卡已绑定角色其他ID";
                    break;
                case 8:
                case 10:
                    msg = "使用失败，当前服务器无法使用该礼包卡";
                    break;
                case 9:
                case 11:
                    msg = "使用失败，这张卡无法在当前渠道使用";
                    break;
                case 12:
                case 13:
                    msg = "使用礼包码失败，已经领取过该类型礼包卡。";
                    break;
                case 14:
                    msg = "使用礼包码失败，已经过期。";
                    break;
                case 15:
                    msg = "使用礼包码失败，卡超过最大使用次数限制";
                    break;
                default:
                    msg = "系统错误";
                    break;
            }
            return msg;
        }
    }
}
