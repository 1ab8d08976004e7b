/*
 * Checks whether a guest account has been bound to a full account. The body sends the id, and the
 * value stored under guestToken is sent under the key token. Both are signed over areaId, id and
 * token plus the area key. The callback parses the reply with parseOfficialResult and reports
 * through onBindAccountResult: 10052 when data.type is "1", and 10053 for any other type. It
 * reports 10054 with the server message or the transport error when the code is not "0" or the
 * data is missing.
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

public class QueryVisitorBindRequest extends LoginBaseRequest {
	private final QueryBindCallback callback = new QueryBindCallback();
	public QueryVisitorBindRequest(String areaId, String areaKey, TPFSdkInfo info) {
		super(areaId, areaKey, info);
	}

	@Override
	public String postBody() {
		JSONObject json = new JSONObject();
		String id = info.getString("id");
		String token = info.getString("guestToken");
		String signStr = "areaId="+areaId+"id="+id+"token="+token+areaKey;
		try {
			json.put("areaId", areaId);
			json.put("id", id);
			json.put("token", token);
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
		return "/official/additional/q_info_bt";
	}
	private static class QueryBindCallback implements TPFHttpCallback{

		@Override
		public void onSuccess(String result) {
			Map<String, Object> map = OfficialParseHelper.parseOfficialResult(result);
			String code = (String) map.get("errCode");
			String msg = (String) map.get("errMsg");
			JSONObject json = (JSONObject) map.get("data");
			if ("0".equals(code)&&json != null ) {
				// A missing type, or any value other than "1", is reported as unbound.
				String type = json.optString("type");
				if ("1".equals(type)) {
					TPFSdk.getInstance().onBindAccountResult(10052, "已绑定", new TPFSdkInfo());
				}else {
					TPFSdk.getInstance().onBindAccountResult(10053, "未绑定", new TPFSdkInfo());
				}
			} else {
				sendResult(msg);
			}
		}
		@Override
		public void onFailure(int errorCode, String errorMsg) {
			sendResult(errorMsg);
		}
		private void sendResult(String result){
			// Failures pass null info, while both status results pass a new TPFSdkInfo.
			TPFSdk.getInstance().onBindAccountResult(10054, result, null);
		}
	}
	

}
