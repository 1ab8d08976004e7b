package com.telvonix.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginScan;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * STAND-IN for the camera (the "pluginScan" plug-in): "taking the picture" decodes the image file
 * named by "image" in the scan request; no picture (null) when it can't be read.
 */
public class CameraStub implements IPluginScan {

    public CameraStub(Activity activity) {
    }

    @Override
    public void takePicture(TPFSdkInfo info, Callback callback) {
        Bitmap picture = null;
        try (FileInputStream in = new FileInputStream(info.getString("image", ""))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            System.out.println("[stub] camera: no picture " + e.getMessage());
        }
        callback.onPicture(picture);
    }
}
