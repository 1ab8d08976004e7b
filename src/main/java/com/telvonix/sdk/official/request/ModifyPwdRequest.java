/*
 * Changes the password of a logged-in account, posting the account id with the old and new
 * passwords, each MD5-hashed, to the change_pass path. The private callback parses the reply with
 * parseOfficialResult and reports through onPwdChangeResult. It uses 10040 with a fixed success
 * message when errCode is "0", and 10041 with the server message or the transport error otherwise.
 * These are the same codes the forgotten-password flow reports.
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

public class ModifyPwdRequest extends LoginBaseRequest{
	
	private final ModifyPwdCallback callback = new ModifyPwdCallback();
	
	public ModifyPwdRequest(String areaId, String areaKey, TPFSdkInfo info) {
		super(areaId, areaKey, info);
	}

	@Override
	public String postBody() {
		String id = info.getString("id");
		String password = info.getString("password");
		String newPassword = info.getString("newPassword");
		// Both passwords are replaced by their MD5 hashes before use, so the signature and the
		// body hold only hashes.
		password = EncryptUtils.encryptMD5ToString(password);
		newPassword = EncryptUtils.encryptMD5ToString(newPassword);
		// The signature covers areaId, id and the hashed new password, plus the area key. The old
		// password hash goes in the body outside it.
		String signStr = "areaId="+areaId+"id="+id+"newPassword="+newPassword+areaKey;
		JSONObject json = new JSONObject();
		try {
			json.put("areaId", areaId);
			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
			json.put("id", id);
			json.put("newPassword", newPassword);
			json.put("password", password);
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
		return "/official/additional/change_pass";
	}
	private static class ModifyPwdCallback implements TPFHttpCallback{

		@Override
		public void onSuccess(String result) {
			Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
			String code = (String) map.get("errCode");
			// msg is read before the branch but used only when the code is not "0".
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
