/*
 * Resets a forgotten password using the account, the phone number and an SMS code, posting to the
 * forget_pass path with the area id and key given at construction. The new password is MD5-hashed
 * before it enters both the signature and the body, so the body carries only the hash. The
 * callback parses the reply with parseOfficialResult and reports through onPwdChangeResult: 10040
 * with a fixed message on errCode "0", and 10041 with the server message or the transport error
 * otherwise.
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

public class ForgetPwdRequest extends LoginBaseRequest {
	private final ForgetPwdCallback callback = new ForgetPwdCallback();
	public ForgetPwdRequest(String areaId, String areaKey, TPFSdkInfo info) {
		super(areaId, areaKey, info);
	}
	@Override
	public String postBody() {
		JSONObject json = new JSONObject();
		String account = info.getString("account");
		String phoneNum = info.getString("phoneNum");
		String newPassword = EncryptUtils.encryptMD5ToString(info.getString("newPassword"));
		String msgCode = info.getString("msgCode");
		// The signature covers areaId, account and the hashed new password, followed by the area
		// key. The phone number and msgCode are sent outside it.
		String signStr = "areaId="+areaId+"account="+account+"newPassword="+newPassword+areaKey;
		try {
			json.put("areaId", areaId);
			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
			json.put("account", account);
			// The phone number is read from info as phoneNum but sent under the key phone.
			json.put("phone", phoneNum);
			json.put("newPassword", newPassword);
			json.put("msgCode", msgCode);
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
		return "/official/additional/forget_pass";
	}
	private static class ForgetPwdCallback implements TPFHttpCallback{

		@Override
		public void onSuccess(String result) {
			Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
			String code = (String) map.get("errCode");
			String msg = (String) map.get("errMsg");
			if ("0".equals(code)) {
				TPFSdk.getInstance().onPwdChangeResult(10040, "修改密码成功", null);
			} else {
				sendResult(msg);
			}
			
		}
		public void onFailure(int errorCode, String errorMsg) {
			sendResult(errorMsg);
		}
		private void sendResult(String result){
			TPFSdk.getInstance().onPwdChangeResult(10041, result, null);
		}
	}
}
