/*
 * Has the pluginScan plugin take a picture, decodes a QR code from its pixels here with ZXing, and
 * reports the text or an error under CommonEventKey_Scan. scanQRCode returns as soon as the
 * request is handed off. A true result means only that a plugin exists, and the outcome arrives
 * later as an event.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginScan;

/**
 * 扫码模块：插件拍照，此处识别二维码，文本以 CommonEventKey_Scan 报给游戏。
 */
public class TPFPluginScan {
    private static final TPFPluginScan INSTANCE = new TPFPluginScan();
    private IPluginScan plugin;

    public static TPFPluginScan getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        plugin = (IPluginScan) TPFSdk.getInstance().createPlugin("pluginScan", activity);
    }

    public boolean scanQRCode(TPFSdkInfo info) {
        if (plugin == null) {
            return false;
        }
        plugin.takePicture(info, picture -> {
            TPFSdkInfo result = new TPFSdkInfo();
            if (picture == null) {
                TPFSdk.getInstance().onCommonResult(-1, "no picture", "CommonEventKey_Scan", result);
                return;
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            // Holds one int per pixel, row by row. For example, a 1920x1080 picture needs
            // 2,073,600 ints, about 8 MB.
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(
                        new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
                result.put("text", text);
                TPFSdk.getInstance().onCommonResult(0, text, "CommonEventKey_Scan", result);
            } catch (ReaderException e) {
                TPFSdk.getInstance().onCommonResult(-1, "no QR code", "CommonEventKey_Scan", result);
            }
        });
        return true;
    }
}
