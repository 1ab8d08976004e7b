package com.telvonix.stubs;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPluginGeography;

/**
 * STAND-IN for the device's location service (the "pluginGeography" plug-in): the device stands in
 * Hangzhou (30.27 N, 120.15 E).
 */
public class LocationStub implements IPluginGeography {

    public LocationStub(Activity activity) {
    }

    @Override
    public void getLocation(Callback callback) {
        TPFSdkInfo location = new TPFSdkInfo();
        location.put("city", "Hangzhou");
        location.put("latitude", 30.27);
        location.put("longitude", 120.15);
        callback.onLocation(location);
    }
}
