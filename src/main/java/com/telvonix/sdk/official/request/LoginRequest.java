/*
 * Builds the signed account-login body for the official authentication endpoint. The reply goes to
 * the callback supplied by the caller.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends LoginBaseRequest {
	private final TPFHttpCallback callback;

	public LoginRequest(String areaId, String areaKey, TPFSdkInfo info,
			TPFHttpCallback callback) {
		super(areaId, areaKey, info);
		this.callback = callback;
	}

	@Override
	public String postBody() {
		String account = info.getString("account");
		String accountType = info.getString("accountType");
		String password = info.getString("password");
		String type = info.getString("type");
		String checkType = info.getString("checkType");
		// The password field depends on type and checkType. With type "1" and checkType "0", the
		// plain password is MD5-hashed here. With type "0", it becomes a single space. Any other
		// pair, such as type "1" with checkType "1", sends the value exactly as read from info.
		if ("1".equals(type) && "0".equals(checkType)) {
			password = EncryptUtils.encryptMD5ToString(password);
		} else if ("0".equals(type)) {
			password = " ";
		}
		// The signature is built after that rewrite, so it covers the exact password string placed
		// in the body.
		String signStr = "areaId=" + areaId + "account=" + account
				+ "password=" + password + areaKey;

		JSONObject json = new JSONObject();
		try {
			json.put("areaId", areaId);

			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
			json.put("account", account);
			json.put("accountType", accountType);
			json.put("password", password);
			json.put("type", type);
			json.put("checkType", checkType);
			// The device id from TPFDevice is added to the body outside the signature.
			json.put("imei", TPFDevice.getUniqueDeviceId(true));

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
		return "/official/authentication/login";
	}
}
