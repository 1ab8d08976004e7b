/*
 * Common base for the exchange-code requests: it keeps the request info that subclasses read in
 * queryBody, and the callback each subclass assigns in its constructor, which callback() hands to
 * BaseRequest.
 */
package com.telvonix.sdk.exchangecode.net;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.BaseRequest;
import com.telvonix.sdk.net.TPFHttpCallback;

public abstract class ExchangeCodeBaseRequest extends BaseRequest {

    protected TPFHttpCallback callback;
    protected TPFSdkInfo info;
    public ExchangeCodeBaseRequest(TPFSdkInfo info) {
        this.info = info;
    }

    @Override
    protected TPFHttpCallback callback() {
        return callback;
    }
}
