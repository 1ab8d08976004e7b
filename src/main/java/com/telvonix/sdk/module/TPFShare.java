/*
 * Offers the system share sheet for plain text. isShareEnable asks the package manager whether any
 * app accepts a text/plain ACTION_SEND and reports the answer under CommonEventKey_Share. share
 * builds the same intent with a subject and text, then opens a chooser. Both methods use the
 * Activity saved by init, so init must come first.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 系统分享：有可接收 ACTION_SEND 的应用时可分享，分享时打开系统的分享选择框。
 */
public class TPFShare {
    private static final TPFShare INSTANCE = new TPFShare();
    private Activity activity;

    public static TPFShare getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void isShareEnable() {
        boolean enable = sendIntent().resolveActivity(activity.getPackageManager()) != null;
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("Enable", enable);
        TPFSdk.getInstance().onCommonResult(enable ? 0 : -1, enable ? "success" : "no app to share to",
                "CommonEventKey_Share", info);
    }

    /**
     * @param params {"title":..,"text":..,"url":..}，url 接在 text 之后
     */
    public void share(String params) {
        TPFSdkInfo info = new TPFSdkInfo(params);
        String title = info.getString("title", "");
        String text = info.getString("text", "");
        String url = info.getString("url", "");
        Intent intent = sendIntent();
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // For example, text "Hi" and url "u" give "Hi\nu", and an empty url leaves just "Hi".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private static Intent sendIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }
}
