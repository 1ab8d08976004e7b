/*
 * Forwards the application's context-attach, creation, configuration and memory callbacks to
 * TPFUnitySdk, passing the application each time; in every hook the SDK is called after super.
 */
package com.telvonix.sdk.unity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application：把调用转给 TPFUnitySdk。
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls this before onCreate; the raw base context is passed along with the
        // application.
        TPFUnitySdk.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TPFUnitySdk.getInstance().onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TPFUnitySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TPFUnitySdk.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        TPFUnitySdk.getInstance().onTrimMemory(this, level);
    }
}
