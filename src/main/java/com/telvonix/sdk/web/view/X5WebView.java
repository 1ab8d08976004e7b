/*
 * A platform WebView set up for the SDK's pages. It installs the proxy client and chrome client,
 * turns on JavaScript, DOM storage and app cache, and registers the reward bridge under the script
 * name tpfWeb. The client is kept in a field so enableClearHistory can set its one-shot history
 * flag.
 */
package com.telvonix.sdk.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class X5WebView extends WebView {
    //在页面跳转以后清理历史
    private ProxyWebViewClient proxyWebViewClient;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The client is created and stored before it is installed, because enableClearHistory
        // reaches it through this field.
        proxyWebViewClient = new ProxyWebViewClient();
        setWebViewClient(proxyWebViewClient);
        setWebChromeClient(new ProxyWebChromeClient());
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings ws = getSettings();
        ws.setAppCacheEnabled(true);//启用Html5 AppCache Web应用程序API
        ws.setDomStorageEnabled(true);//启用DOMStorage API
        ws.setJavaScriptEnabled(true); //设置允许运行JS脚本

        // Pages loaded from file URLs may not read other files or cross-origin content, while file
        // and content access in general stay allowed.
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);

        ws.setUseWideViewPort(true);//使用宽视口,取决于html meta标签的设置
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Mixed-content mode exists only from Lollipop onward. Compatibility mode lets an https
        // page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //是否允许HTTPS和HTTP同时存在
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //暴露接口给JS
        addJavascriptInterface(new ProxyJavascriptInterface(), "tpfWeb");
        // A transparent background lets the white background of the containing panel show through
        // before a page paints.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void enableClearHistory() {
        // Only sets the client's one-shot flag; history is actually cleared at the next
        // visited-history update.
        proxyWebViewClient.setNeedClearHistory(true);
    }
}
