/*
 * Base for official-account requests. It stores the area id, the area key and the caller's
 * parameters for subclasses to build and sign the body, and it forms the URL from the OFFICIAL
 * host plus the subclass path.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseRequest;

/**
 * 官方账号服务器的请求，应答由 OfficialParseHelper.parseOfficialResult 解析。
 */
public abstract class LoginBaseRequest extends BaseRequest {

    protected final String areaId;
    protected final String areaKey;
    protected final TPFSdkInfo info;

    public LoginBaseRequest(String areaId, String areaKey, TPFSdkInfo info) {
        this.areaId = areaId;
        this.areaKey = areaKey;
        this.info = info;
    }

    public abstract String path();

    @Override
    protected String url() {
        return TPFUrl.Host.OFFICIAL + path();
    }
}
