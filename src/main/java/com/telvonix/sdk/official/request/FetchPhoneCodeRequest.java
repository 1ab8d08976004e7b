/*
 * Asks the login service to send an SMS verification code to the given phone number. The body is
 * id, token and phone number plus an MD5 signature; no message code exists yet at this step. The
 * callback reports through TPFSdk.onVerifyCode: 10022 when errCode is "0", and 10023 otherwise,
 * with the server message or the transport error text.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码
 */
public class FetchPhoneCodeRequest extends LoginChannelBaseRequest {
	
	private final FetchCodeCallback callback = new FetchCodeCallback();
	
	public FetchPhoneCodeRequest(TPFSdkInfo info) {
		super(info);
	}
	@Override
	public String postBody() {
		String id = info.getString("id");
		String token = info.getString("token");
		String phoneNum = info.getString("phoneNum");
		// The sign string labels appId, channelId and id, followed directly by the phone number
		// and the login app key. For id "5" and phone "139", its tail reads "id=5139" and then the
		// key.
		String signStr = "appId="+appId+"channelId="+channelId+"id="+id+phoneNum+this.loginAppKey;
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("token", token);
			json.put("phoneNum", phoneNum);
			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	@Override
	public TPFHttpCallback callback() {
		return this.callback;
	}
	@Override
	public String path() {
		return "/login/fn/fetchPhone";
	}
	private static class FetchCodeCallback implements TPFHttpCallback{

		@Override
		public void onSuccess(String result) {
			Map<String, Object> map = OfficialParseHelper.parseLoginResult(result);
			String code = (String) map.get("errCode");
			String msg = (String) map.get("errMsg");
			if ("0".equals(code)) {
				TPFSdk.getInstance().onVerifyCode(10022, "success", null);
			} else {
				sendResult(msg);
			}
		}
		public void onFailure(int errorCode, String errorMsg) {
			sendResult(errorMsg);
		}
		private void sendResult(String result){
			TPFSdk.getInstance().onVerifyCode(10023, result, null);
		}
	}
}
