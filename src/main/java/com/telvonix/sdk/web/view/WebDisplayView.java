/*
 * Full-screen web panel that inflates a layout holding the web view, an animated loading image and
 * back, close and reload buttons, all looked up by resource name at runtime. Callers use loadUrl,
 * startLoading and stopLoading around page loads, hideWeb to dismiss the panel and destroy to
 * release the web view. After destroy the web view field is null, and only the back and reload
 * handlers check for that.
 */
package com.telvonix.sdk.web.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.telvonix.sdk.util.ResourceUtils;

public class WebDisplayView extends RelativeLayout {
    private X5WebView mWebView;
    private ImageView loadingIv;

    public WebDisplayView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);

        //布局资源
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutIdByName("tpf_layout_webview"), this, true);

        mWebView = findViewById(ResourceUtils.getIdByName("x5_webview"));

        loadingIv = findViewById(ResourceUtils.getIdByName("gif_loading_iv"));
        int resourceId = ResourceUtils.getDrawableIdByName("tpf_web_loading");
        // Glide decodes the drawable as a GIF, so the image's drawable is the GifDrawable that
        // startLoading and stopLoading cast to. It may still be null until Glide finishes loading.
        Glide.with(this).asGif().load(resourceId).into(loadingIv);

        bindClickListener();
    }

    private void bindClickListener() {
        View backButton = findViewById(ResourceUtils.getIdByName("ib_back"));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        View closeButton = findViewById(ResourceUtils.getIdByName("ib_close"));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWeb();
            }
        });

        //刷新按钮
        View refreshButton = findViewById(ResourceUtils.getIdByName("ib_reload"));
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * 点击返回上一页面
     */
    private void goBack() {
        if (mWebView == null) {
            return;
        }
        // On the first page there is nothing to go back to, so the button does nothing rather than
        // closing the panel.
        if (mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回webView的上一页面
        }
    }

    /**
     * 隐藏Web页面
     */
    public void hideWeb() {
        mWebView.setVisibility(GONE);
        // Both the web view and this container are hidden. loadUrl later restores only the web
        // view's visibility, not this container's.
        this.setVisibility(GONE);
    }

    public void destroy() {
        // Child views are removed before the web view is destroyed. The field is then cleared, so
        // the back and reload handlers see null.
        removeAllViews();
        mWebView.clearCache(true);
        mWebView.destroy();
        mWebView = null;
    }

    public void startLoading() {
        loadingIv.setVisibility(VISIBLE);
        GifDrawable gifDrawable = (GifDrawable) loadingIv.getDrawable();
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
    }

    public void stopLoading() {
        GifDrawable gifDrawable = (GifDrawable) loadingIv.getDrawable();
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
        loadingIv.setVisibility(GONE);
    }

    public void clearHistory() {
        // Clearing is deferred: the client clears history at the next visited-history update.
        // Calling this before loadUrl keeps the new page from going back to earlier ones.
        mWebView.enableClearHistory();
    }

    public void loadUrl(String url) {
        mWebView.setVisibility(VISIBLE);
        mWebView.loadUrl(url);
    }

}
