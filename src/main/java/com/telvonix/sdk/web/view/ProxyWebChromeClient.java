/*
 * Chrome client for the SDK's WebView. Once a page reports full progress it hides the loading
 * indicator through GameCompSDK, and it serves the page's file inputs. Both chooser hooks first
 * store the page's callback in GameCompSDK and then open one system picker. The picker's result
 * returns to the activity under GameCompSDK.REQUEST_CODE_FILE_CHOOSE.
 */
package com.telvonix.sdk.web.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.web.GameCompSDK;

final class ProxyWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //页面加载完成, 隐藏加载图标
        if (newProgress == 100) {
            GameCompSDK.getInstance().finishWebLoad();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        GameCompSDK.getInstance().setValueCallbacks(filePathCallback);
        openFileChooser();
        // Returning true tells the WebView that this client has taken filePathCallback and will
        // answer it.
        return true;
    }

    //Android 5.0以下的文件选择
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Older WebViews call this overload by name with a single-Uri callback; it overrides
        // nothing, hence the unused warning.
        GameCompSDK.getInstance().setValueCallback(uploadMsg);
        openFileChooser();
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Any openable file of any MIME type may be picked, and the result is delivered to the
        // onActivityResult of TPFSdk's current context.
        TPFSdk.getInstance().getContext().startActivityForResult(intent, GameCompSDK.REQUEST_CODE_FILE_CHOOSE);
    }
}
