/*
 * Signed real-name status query: the body holds only the userId from info and an MD5 sign, and the
 * caller's callback receives the raw reply.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户实名状态（TPF登录服务器），应答 data.status 为 "3" 时未实名。
 */
public class QueryRealAuthRequest extends LoginChannelBaseRequest {
	private final TPFHttpCallback mCallback;
	public QueryRealAuthRequest(TPFSdkInfo info, TPFHttpCallback callback) {
		super(info);
		this.mCallback = callback;
	}
	@Override
	public String postBody() {
		String userId = info.getString("userId");
		// The pieces are joined with no separator after the channel id or before the key. For
		// example, appId A, channelId C and userId U give "appId=AchannelId=CU" followed by the
		// key.
		String signStr = "appId="+appId+"channelId="+channelId+userId+this.loginAppKey;
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("sign", EncryptUtils.encryptMD5ToString(signStr));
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
		return "/login/realname/query";
	}
}
