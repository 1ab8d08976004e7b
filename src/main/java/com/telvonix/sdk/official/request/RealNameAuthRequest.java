/*
 * Submits a real name and ID card for an official account. It signs the area id, account id and
 * tokenL with the area key and passes the reply to the caller's callback.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证（官方账号服务器）。
 */
public class RealNameAuthRequest extends LoginBaseRequest {
	private final TPFHttpCallback callback;
	public RealNameAuthRequest(String areaId, String areaKey, TPFSdkInfo info, TPFHttpCallback callback) {
		super(areaId, areaKey, info);
		this.callback = callback;
	}
	@Override
	public String postBody() {
		String id = info.getString("id");
		String tokenL = info.getString("tokenL");
		// The sign covers areaId, id and tokenL in that order, each after its key name, then
		// areaKey; the other body fields are not part of it.
		String signStr = "areaId="+areaId+"id="+id+"tokenL="+tokenL+areaKey;
		JSONObject json = new JSONObject();
		try {
			json.put("areaId", areaId);
			json.put("id", id);
			json.put("tokenL", tokenL);
			json.put("realName", info.getString("realName"));
			json.put("idCard", info.getString("idCard"));
			json.put("cardType", info.getInt("cardType"));
			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
		} catch (JSONException e) {
			// If a put fails, the body is sent with only the fields added so far.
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
		return "/official/additional/real_name";
	}
}
