/*
 * Asks the proxy whether the current account has already used an activation code, and reports the
 * answer through TPFSdk.onGiftCodeResult. queryBody copies four fields from the info built by
 * ExchangeCodeSdk into the request body. The callback turns the JSON reply into result code 10234
 * or 10235.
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

public class CheckActivateCodeStatusRequest extends ExchangeCodeBaseRequest {
    public CheckActivateCodeStatusRequest(TPFSdkInfo sdkInfo) {
        super(sdkInfo);
        callback = new CheckActivateCodeStatusRequestCallback();
    }

    @Override
    protected Map<String,String> queryBody() {
        // The keys read here must match the ones getCheckReqInfo puts; the same names are reused
        // in the body.
        String card_type_id = info.getString("card_type_id");
        String game_id = info.getString("game_id");
        String pf_id = info.getString("pf_id");
        String account = info.getString("account");
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("card_type_id", card_type_id);
        bodyMap.put("game_id", game_id);
        bodyMap.put("pf_id", pf_id);
        bodyMap.put("account", account);
        return bodyMap;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward/platform-card/is_used_cdkey";
    }


    private static class CheckActivateCodeStatusRequestCallback implements TPFHttpCallback {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws if ret_code is missing or not numeric; the catch turns that into a
                // 10235 result carrying the parser's message.
                int ret_code = jsonObject.getInt("ret_code");
                String msg = jsonObject.optString("msg");
                // Only ret_code 0 gives 10234 with an empty message. Any other value, for example
                // 3, gives 10235 with the server's msg, which is "" when absent.
                if (ret_code == 0) {
                    TPFSdk.getInstance().onGiftCodeResult(10234, "", null);
                } else {
                    sendResult(msg);
                }
            } catch (JSONException e) {
                sendResult(e.getMessage());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // Transport failures also report 10235; the failure code is dropped and only msg is
            // passed on.
            sendResult(msg);
        }

        private void sendResult(String msg) {
            TPFSdk.getInstance().onGiftCodeResult(10235, msg, null);
        }
    }
}
