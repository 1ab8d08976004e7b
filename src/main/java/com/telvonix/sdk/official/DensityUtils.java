/*
 * Rescales an activity's display metrics so the shorter screen side spans 360 dp. For example,
 * 1080 px gives density 3.0 and densityDpi 480, and scaledDensity keeps the application's
 * font-scale ratio.
 */
package com.telvonix.sdk.official;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按屏幕短边 360dp 设置界面的 density。
 */
public class DensityUtils {

    public static void setDensity(Activity activity) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        float density = Math.min(appMetrics.widthPixels, appMetrics.heightPixels) / 360f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        metrics.density = density;
        metrics.densityDpi = (int) (160 * density);
    }
}
