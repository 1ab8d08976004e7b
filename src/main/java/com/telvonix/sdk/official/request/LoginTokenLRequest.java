/*
 * Logs in again with a saved tokenL and account id instead of a password. The constructor passes
 * null info to the base, so the body uses only the values given here. The signature covers areaId
 * and tokenL with the area key. On errCode "0" with a data object, the callback adds a sign field
 * to that data and hands its JSON to TPFLogin.channelAuth to continue authentication. Any other
 * reply, or a transport failure, makes OfficialSDK show its dialog.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.OfficialParseHelper;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 使用tokenL登录
 */
public class LoginTokenLRequest extends LoginBaseRequest{
	
	private final LoginTokenLCallback callback = new LoginTokenLCallback();
	
	private final String tokenL;
	private final String id;
	
	public LoginTokenLRequest(String areaId, String areaKey, String tokenL, String id) {
		super(areaId, areaKey, null);
		this.tokenL = tokenL;
		this.id = id;
	}

	@Override
	public String postBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("areaId", areaId);
			json.put("id", id);
			json.put("imei", TPFDevice.getUniqueDeviceId(true));
			json.put("tokenL", tokenL);
			json.put("sign", EncryptUtils.encryptMD5ToString("areaId="+areaId+"tokenL="+tokenL+areaKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public TPFHttpCallback callback() {
		return callback;
	}

	@Override
	public String path() {
		return "/official/authentication/check_tokenL";
	}
	private static class LoginTokenLCallback implements TPFHttpCallback{

		@Override
		public void onSuccess(String result) {
			Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
			String code = (String) map.get("errCode");
			String msg = (String) map.get("errMsg");
			JSONObject json = (JSONObject) map.get("data");
			// A success code without a data object is handled like a failure and shows the dialog.
			if ("0".equals(code)&& json != null) {
				try {
					// channelAuth receives the data with a sign key set to the literal text
					// "sign". A failing put is only printed, and the call still goes ahead.
					json.put("sign", "sign");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TPFLogin.getInstance().channelAuth(json.toString());
			}else {
				showDialog();
			}
		}
		@Override
		public void onFailure(int errorCode, String errorMsg) {
			showDialog();
		}
		private void showDialog(){
			OfficialSDK.getInstance().showDialog();
		}
	}
}
