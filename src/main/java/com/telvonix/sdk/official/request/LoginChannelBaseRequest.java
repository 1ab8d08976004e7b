/*
 * Base for TPF login-server requests. The constructor reads the app id, the channel id and the
 * tpf_login_app_key config value from TPFSdk once, so a request keeps the values that were current
 * when it was created. Subclasses supply the path, the body and the callback.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * TPF登录服务器的请求，应答由 OfficialParseHelper.parseLoginResult 解析。
 * appId、channelId 作为URL参数发送，签名由子类按其字段计算。
 */
public abstract class LoginChannelBaseRequest extends BaseRequest {

    protected final String appId;
    protected final String channelId;
    protected final String loginAppKey;
    protected final TPFSdkInfo info;

    public LoginChannelBaseRequest(TPFSdkInfo info) {
        TPFSdk sdk = TPFSdk.getInstance();
        this.appId = sdk.getAppIDEx();
        this.channelId = sdk.getChannelIDEx();
        // Subclasses append this value to their sign string as the secret; it is never sent in
        // queryBody.
        this.loginAppKey = sdk.getTpfSdkConfigParam("tpf_login_app_key");
        this.info = info;
    }

    public abstract String path();

    @Override
    protected String url() {
        return TPFUrl.Host.TPF_LOGIN + path();
    }

    @Override
    protected Map<String, String> queryBody() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("channelId", channelId);
        return map;
    }
}
