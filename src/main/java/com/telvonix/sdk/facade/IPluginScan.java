/*
 * Declares taking a picture with options passed in info, and handing the resulting bitmap to a
 * callback.
 */
package com.telvonix.sdk.facade;

import android.graphics.Bitmap;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 扫码插件：拍照，图片交给SDK识别二维码。
 */
public interface IPluginScan {
    /** 拍不到图片时 picture 为 null。 */
    interface Callback {
        void onPicture(Bitmap picture);
    }

    void takePicture(TPFSdkInfo info, Callback callback);
}
