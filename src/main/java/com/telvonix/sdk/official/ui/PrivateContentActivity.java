/*
 * Shows a policy or agreement page in a WebView. The base URL comes from the SDK config key
 * Official_Protocol, and the caller's target string is appended as the type query parameter. A
 * progress dialog is shown once loading starts and is closed in onPageFinished, or in onDestroy if
 * the user leaves first.
 */
package com.telvonix.sdk.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.custom.CustomProgressDialog;
import com.telvonix.sdk.util.TPFLog;

public class PrivateContentActivity extends Activity {

    private static final String TAG = "TPF.Protocol";

    /**
     * These values are sent as the type query parameter; PrivateProtocolActivity picks one per
     * clicked title.
     */
    static final String TARGET_PRIVATE = "private_policy";
    static final String TARGET_USER_PROTOCOL = "user_protocol";
    static final String TARGET_CHILD = "child_private";
    private static final String INTENT_KEY_TARGET = "target";

    private String protocolUrl;

    /**
     * Passes the target through the intent so that onCreate can rebuild the URL.
     */
    static void startActivity(Activity activity, String target) {
        Intent intent = new Intent(activity, PrivateContentActivity.class);
        intent.putExtra(INTENT_KEY_TARGET, target);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_activity_private_protocol_content);

        // Must be read before initView, because getProtocolUrl uses this field.
        protocolUrl = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        initView();
    }

    private String getProtocolUrl(String target) {
        // For example, target "user_protocol" produces protocolUrl + "?type=user_protocol".
        return protocolUrl + "?type=" + target;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        WebView protocolWebView = findViewById(R.id.webview_protocol);

        protocolWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page becomes visible only once it has finished loading, at the same moment
                // the loading dialog closes.
                protocolWebView.setVisibility(View.VISIBLE);
                CustomProgressDialog.closeDialog();
            }
        });
        protocolWebView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = protocolWebView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled for the page; pages loaded from file URLs are
        // refused access to other file and universal origins.
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        // Wide viewport together with overview mode lays the page out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        String target = getIntent().getStringExtra(INTENT_KEY_TARGET);
        String protocol = getProtocolUrl(target);
        TPFLog.d(TAG, "protocol=" + protocol);
        protocolWebView.loadUrl(protocol);
        // The dialog is closed by onPageFinished or by onDestroy.
        CustomProgressDialog.showDialog(PrivateContentActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen ends only this activity; its loading dialog goes with it.
        CustomProgressDialog.closeDialog();
    }
}
