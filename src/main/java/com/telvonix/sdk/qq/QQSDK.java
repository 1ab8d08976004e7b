/*
 * Holds a QQ group key and opens a join-group link with it. getQQConfig posts a QQConfigRequest,
 * setGroupKey stores a key, and joinQQGroup fails until a non-empty key has been stored.
 */
package com.telvonix.sdk.qq;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;

/**
 * QQ群: 拉取本渠道的QQ群配置, 保存群key, 用QQ打开加群链接。
 */
public final class QQSDK {
    private static final QQSDK INSTANCE = new QQSDK();
    /**
     * volatile, so a key stored on one thread is seen by joinQQGroup on another.
     */
    private volatile String groupKey;

    public static QQSDK getInstance() {
        return INSTANCE;
    }

    void getQQConfig() {
        new QQConfigRequest().post();
    }

    void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * @return 没有群key或没有应用能打开加群链接时为false
     */
    boolean joinQQGroup() {
        if (TextUtils.isEmpty(groupKey)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + groupKey));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            TPFSdk.getInstance().getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
