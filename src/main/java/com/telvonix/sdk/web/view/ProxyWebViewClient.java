/*
 * Web view client that refuses pages with certificate errors, clears back history once after a
 * flagged navigation, and routes links by scheme.
 */
package com.telvonix.sdk.web.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvonix.sdk.TPFSdk;

final class ProxyWebViewClient extends WebViewClient {
    private boolean needClearHistory;

    public void setNeedClearHistory(boolean enable) {
        this.needClearHistory = enable;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops the load, so a page with any certificate error is never shown.
        sslErrorHandler.cancel();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The flag is reset before clearing, so each setNeedClearHistory(true) clears history for
        // one navigation only.
        if (needClearHistory) {
            needClearHistory = false;
            view.clearHistory();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // http and https links load in this same view. file links return false and are left to the
        // web view's default handling.
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url);
            return true;
        }
        if (URLUtil.isFileUrl(url)) {
            return false;
        }
        // Any other scheme, such as tel or mailto, is handed to the system as a view intent. If
        // starting it throws, for example when no activity handles the intent, the exception is
        // logged and default handling is used.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Context context = TPFSdk.getInstance().getContext();
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
