/*
 * Receives a BaseRequest outcome: the HTTP 200 body, or a code and a message.
 */
package com.telvonix.sdk.net;

public interface TPFHttpCallback {
    void onSuccess(String body);

    void onFailure(int code, String msg);
}
