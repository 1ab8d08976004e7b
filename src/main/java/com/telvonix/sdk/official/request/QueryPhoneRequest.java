/*
 * Asks the login service for the phone number tied to the account, sending id and token with a
 * signature. The reply goes to the caller's callback.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPhoneRequest extends LoginChannelBaseRequest {
	private final TPFHttpCallback mCallback ;
	public QueryPhoneRequest(TPFSdkInfo info, TPFHttpCallback callback){
		super(info);
		this.mCallback = callback;
	}
	@Override
	public String postBody() {
		String id = info.getString("id");
		String token = info.getString("token");
		// Unlike the other channel requests, no phone number is appended: the labelled appId,
		// channelId and id are followed directly by the login app key.
		String signStr = "appId="+appId+"channelId="+channelId+"id="+id+this.loginAppKey;
		JSONObject json = new JSONObject();
		try {
			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
			json.put("id", id);
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	@Override
	public TPFHttpCallback callback() {
		
		return this.mCallback;
	}

	@Override
	public String path() {
		return "/login/fn/phoneNum";
	}

}
